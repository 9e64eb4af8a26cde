package com.rennolix.tjp.yunzhong.model.goods;

/**
 * A goods item the live room explains.
 */
public class YzGoodsModel {
    private int goods_id;
    private String image;
    private String price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}

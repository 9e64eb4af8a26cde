package com.rennolix.tjp.biyingniao.model.goods.v2;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON. The price is in hundredths.
 */
public class BynGoodsModel implements Serializable {
    private int mall_id;
    private String item_id;
    private String title;
    private String cover_image;
    private int price;

    public int getMall_id() {
        return mall_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getPrice() {
        return price;
    }
}

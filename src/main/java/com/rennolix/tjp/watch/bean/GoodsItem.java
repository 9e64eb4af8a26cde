package com.rennolix.tjp.watch.bean;

/**
 * One goods entry of a room's goods list.
 */
public class GoodsItem {
    private int id;
    private String title;
    private String price;

    public int getGoodsId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}

/*
 * One flash-sale item. Its item id, platform id and activity id match the three values that the
 * goods/detail requests take. It also holds a title, a cover image and two int prices.
 */
package com.rennolix.tjp.biyingniao.model.goods;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynFlashSalesGoodsModel {
    private String item_id;
    private int platform_id;
    private String activity_id;
    private String title;
    private String cover_image;
    private int price;
    private int discount_price;

    public String getItem_id() {
        return item_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getActivity_id() {
        return activity_id;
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

    public int getDiscount_price() {
        return discount_price;
    }
}

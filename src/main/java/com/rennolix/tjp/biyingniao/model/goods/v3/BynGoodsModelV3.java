/*
 * Lists one goods item in feeds and album details, with price, discount, coupon, sales and
 * commission as ints, whereas BynGoodsDetailModelV3 keeps price, discount and coupon as text, so
 * moving values between the two needs parsing.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynGoodsModelV3 implements Serializable {
    private String item_id;
    private int platform_id;
    private String activity_id;
    private String title;
    private String cover_image;
    /**
     * An int field cannot take a fractional JSON number, so a value such as 12.5 fails parsing
     * instead of being rounded.
     */
    private int price;
    private int discount_price;
    private int coupon_money;
    private int month_sales;
    private int fl_commission_amount;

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

    public int getCoupon_money() {
        return coupon_money;
    }

    public int getMonth_sales() {
        return month_sales;
    }

    public int getFl_commission_amount() {
        return fl_commission_amount;
    }
}

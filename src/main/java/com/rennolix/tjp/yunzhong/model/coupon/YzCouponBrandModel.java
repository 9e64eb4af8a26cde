/*
 * A read-only brand entry, used both in the index's hot list and inside each coupon category.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

/**
 * A coupon brand.
 */
public class YzCouponBrandModel {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

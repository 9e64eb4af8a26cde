/*
 * Groups brands under one category; YzCouponIndexModel lists these, and brands stays null unless
 * something fills it.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

import java.util.List;

/**
 * A coupon category with its brands.
 */
public class YzCouponCategoryModel {
    private int id;
    private String name;
    private List<YzCouponBrandModel> brands;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<YzCouponBrandModel> getBrands() {
        return brands;
    }
}

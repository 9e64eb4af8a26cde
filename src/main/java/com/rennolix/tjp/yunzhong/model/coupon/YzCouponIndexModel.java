/*
 * The index has two lists: hot holds brands directly, while category holds categories that each
 * nest their own brand list of the same type.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

import java.util.List;

/**
 * The equity index: hot brands and categories.
 */
public class YzCouponIndexModel {
    private List<YzCouponBrandModel> hot;
    private List<YzCouponCategoryModel> category;

    public List<YzCouponBrandModel> getHot() {
        return hot;
    }

    public List<YzCouponCategoryModel> getCategory() {
        return category;
    }
}

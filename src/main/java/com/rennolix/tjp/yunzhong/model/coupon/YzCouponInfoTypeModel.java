package com.rennolix.tjp.yunzhong.model.coupon;

/**
 * A brand goods entry.
 */
public class YzCouponInfoTypeModel {
    private String brand_logo;

    public String getBrand_logo() {
        return brand_logo;
    }
}

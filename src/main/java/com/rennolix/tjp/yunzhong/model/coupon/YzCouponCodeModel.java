/*
 * A single code string held in YzCouponInfoModel's coupons list; being Serializable lets that list
 * be serialized.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

import java.io.Serializable;

/**
 * One delivered coupon code.
 */
public class YzCouponCodeModel implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}

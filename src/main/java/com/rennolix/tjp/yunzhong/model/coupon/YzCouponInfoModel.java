/*
 * Sits inside YzCouponUseModel; it and its list elements are Serializable, so a whole coupon order
 * can be serialized.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons an order delivered.
 */
public class YzCouponInfoModel implements Serializable {
    private List<YzCouponCodeModel> coupons;

    public List<YzCouponCodeModel> getCoupons() {
        return coupons;
    }
}

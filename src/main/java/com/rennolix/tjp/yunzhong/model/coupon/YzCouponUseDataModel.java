package com.rennolix.tjp.yunzhong.model.coupon;

import java.util.List;

/**
 * A page of coupon orders.
 */
public class YzCouponUseDataModel {
    private List<YzCouponUseModel> data;

    public List<YzCouponUseModel> getData() {
        return data;
    }
}

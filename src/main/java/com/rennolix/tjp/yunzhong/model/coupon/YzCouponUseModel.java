/*
 * One entry of YzCouponUseDataModel's data list; it nests YzCouponInfoModel, which nests
 * YzCouponCodeModel, and all three are Serializable so the entry can be serialized whole.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

import java.io.Serializable;

/**
 * A coupon order of equity.order-list, with the coupons it delivered.
 */
public class YzCouponUseModel implements Serializable {
    private int order_id;
    private String order_no;
    private String goods_name;
    private YzCouponInfoModel coupon_info;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public YzCouponInfoModel getCoupon_info() {
        return coupon_info;
    }
}

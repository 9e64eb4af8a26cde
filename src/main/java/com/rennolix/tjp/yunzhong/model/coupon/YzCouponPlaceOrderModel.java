/*
 * Holds both the numeric order_id and the text order_no of the placed order; neither can be set
 * from code.
 */
package com.rennolix.tjp.yunzhong.model.coupon;

/**
 * A placed coupon order.
 */
public class YzCouponPlaceOrderModel {
    private int order_id;
    private String order_no;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }
}

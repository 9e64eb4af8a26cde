package com.rennolix.tjp.yunzhong.model.pay;

/**
 * The order a web page asks the app to pay by WeChat.
 */
public class OrderPayInfoModel {
    private int order_pay_id;

    public int getOrder_pay_id() {
        return order_pay_id;
    }
}

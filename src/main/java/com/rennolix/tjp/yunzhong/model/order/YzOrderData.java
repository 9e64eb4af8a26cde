/*
 * One page's orders in data, which stays null unless something fills it.
 */
package com.rennolix.tjp.yunzhong.model.order;

import java.util.List;

/**
 * One page of orders.
 */
public class YzOrderData {
    private List<YzOrderModel> data;

    public List<YzOrderModel> getData() {
        return data;
    }
}

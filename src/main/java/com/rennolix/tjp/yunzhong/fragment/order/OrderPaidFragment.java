/*
 * Pins the inherited paged order list to status 2 for every fetch.
 */
package com.rennolix.tjp.yunzhong.fragment.order;

public class OrderPaidFragment extends OrderListFragment {
    @Override
    public int getOrderStatus() {
        return 2;
    }
}

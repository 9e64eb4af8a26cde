/*
 * Pins the inherited agent order list to status 2 for every fetch.
 */
package com.rennolix.tjp.yunzhong.fragment.order.tab;

public class TabOrderPaidFragment extends TabOrderListFragment {
    @Override
    public int getOrderStatus() {
        return 2;
    }
}

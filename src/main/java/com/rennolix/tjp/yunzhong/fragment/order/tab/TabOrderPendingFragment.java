/*
 * Pins the inherited agent order list to status 1 for every fetch.
 */
package com.rennolix.tjp.yunzhong.fragment.order.tab;

public class TabOrderPendingFragment extends TabOrderListFragment {
    @Override
    public int getOrderStatus() {
        return 1;
    }
}

/*
 * Pins the inherited paged order list to status 0 for every fetch.
 */
package com.rennolix.tjp.yunzhong.fragment.order;

public class OrderAllFragment extends OrderListFragment {
    @Override
    public int getOrderStatus() {
        return 0;
    }
}

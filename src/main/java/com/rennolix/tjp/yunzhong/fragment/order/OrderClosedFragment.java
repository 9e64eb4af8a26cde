/*
 * Pins the inherited paged order list to status -1 for every fetch.
 */
package com.rennolix.tjp.yunzhong.fragment.order;

public class OrderClosedFragment extends OrderListFragment {
    @Override
    public int getOrderStatus() {
        return -1;
    }
}

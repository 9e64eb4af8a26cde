/*
 * Lists Taobao orders. It sends the same platform code 1 queries as the base OrderListFragment,
 * and its only change is the label shown by OrderAdapter.
 */
package com.rennolix.tjp.fragment.order;

import com.rennolix.tjp.biyingniao.api.order.BynOrderApi;

public class TaobaoOrderListFragment extends OrderListFragment {

    @Override
    public void requestOrders() {
        // Each tab from 0 to 3 sends platform code 1 with that tab as the status. Other tabs send
        // nothing.
        switch (tabIndex) {
            case 0:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(1, 0,page,this);
                break;
            case 1:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(1,
                                1,page,this);
                break;
            case 2:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(1,
                                2,page,this);
                break;
            case 3:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(1,
                                3,page,this);
                break;
        }
    }

    @Override
    public String getPlatformName() {
        return "淘宝";
    }

}

/*
 * Lists orders for the JD platform. It keeps the paging, header and empty-view handling of
 * OrderListFragment and only changes the query and the label.
 */
package com.rennolix.tjp.fragment.order;

import com.rennolix.tjp.biyingniao.api.order.BynOrderApi;

public class JdOrderListFragment extends OrderListFragment {

    @Override
    public void requestOrders() {
        // Platform code 3 is sent with the tab index unchanged as the status argument. A tab
        // outside 0–3 sends no request.
        switch (tabIndex) {
            case 0:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(3
                                , 0,page,this);
                break;
            case 1:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(3
                                , 1,page,this);
                break;
            case 2:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(3
                                , 2,page,this);
                break;
            case 3:
                BynOrderApi.getInstance(getContext())
                        .queryOrders(3
                                , 3,page,this);
                break;
        }
    }

    @Override
    public String getPlatformName() {
        return "京东";
    }

}

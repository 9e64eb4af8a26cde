/*
 * Pages the logged-in user's orders through order/list, passing platformId, status and page
 * straight through. For example, platform 3 with status 0 and page 1 asks for the first page of
 * all JD orders.
 */
package com.rennolix.tjp.biyingniao.api.order;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Orders of the logged-in user by platform (1 Taobao, 2 PDD, 3 JD) and status (0 all).
 */
public class BynOrderApi extends BynBaseApi {
    private static BynOrderApi instance;

    private BynOrderApi(Context context) {
        super(context);
    }

    public static synchronized BynOrderApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynOrderApi(context);
        }
        return instance;
    }

    public void queryOrders(int platformId, int status, int page, BynRequestCallback callback) {
        post("order/list", params("platform_id", platformId, "status", status, "page", page), callback);
    }
}

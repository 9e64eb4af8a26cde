package com.rennolix.tjp.biyingniao.api.index;

import android.content.Context;

import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * The home index: its banners, zones, channels and flash sales, and its goods pages.
 */
public class BynRequestHelper extends BynBaseApi {
    private static BynRequestHelper instance;

    private BynRequestHelper(Context context) {
        super(context);
    }

    public static synchronized BynRequestHelper getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynRequestHelper(context);
        }
        return instance;
    }

    /** The index data. */
    public void requestIndexData(BynRequestCallback callback) {
        post("index", params(), callback);
    }

    /** A page of the index goods. */
    public void requestIndexGoods(int page, BynRequestCallback callback) {
        post("index/goods", params("page", page), callback);
    }
}

package com.rennolix.tjp.biyingniao.api.index;

import android.content.Context;

import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * The home index: its banners, zones, channels and flash sales, and its goods pages. Named as its
 * callers call it: b(context) gives the instance.
 */
public class BynRequestHelper extends BynBaseApi {
    private static BynRequestHelper instance;

    private BynRequestHelper(Context context) {
        super(context);
    }

    public static synchronized BynRequestHelper b(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynRequestHelper(context);
        }
        return instance;
    }

    /** The index data. */
    public void a(BynRequestCallback callback) {
        post("index", params(), callback);
    }

    /** A page of the index goods. */
    public void a(int page, BynRequestCallback callback) {
        post("index/goods", params("page", page), callback);
    }
}

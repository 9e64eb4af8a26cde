/*
 * Sends one post to life/urls with no parameters. getInstance keeps a single instance and rebuilds
 * it when the stored one is null or sameContext rejects the new context.
 */
package com.rennolix.tjp.biyingniao.api.life;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * The life-service links, a JSON map code -> url.
 */
public class BynTargetApi extends BynBaseApi {
    private static BynTargetApi instance;

    private BynTargetApi(Context context) {
        super(context);
    }

    public static synchronized BynTargetApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynTargetApi(context);
        }
        return instance;
    }

    public void getLifeUrls(BynRequestCallback callback) {
        post("life/urls", params(), callback);
    }
}

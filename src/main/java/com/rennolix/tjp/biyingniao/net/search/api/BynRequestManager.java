/*
 * Fetches the hot search words with an empty-parameter post to search/hot and passes the reply to
 * the caller's callback.
 */
package com.rennolix.tjp.biyingniao.net.search.api;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Hot search words.
 */
public class BynRequestManager extends BynBaseApi {
    private static BynRequestManager instance;

    private BynRequestManager(Context context) {
        super(context);
    }

    public static synchronized BynRequestManager getInstance(Context context) {
        // Rebuilt whenever the given context is not the one the current instance was made with.
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynRequestManager(context);
        }
        return instance;
    }

    public void requestHotSearchWords(BynRequestCallback callback) {
        post("search/hot", params(), callback);
    }
}

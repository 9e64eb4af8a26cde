/*
 * Fetches the category tree with one post to category/list that carries no parameters. Callers
 * reach the single instance through getInstance, which rebuilds it when the stored one is null or
 * sameContext returns false.
 */
package com.rennolix.tjp.biyingniao.api.category.list;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * The category tree.
 */
public class BynCategoryRequest extends BynBaseApi {
    private static BynCategoryRequest instance;

    private BynCategoryRequest(Context context) {
        super(context);
    }

    public static synchronized BynCategoryRequest getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynCategoryRequest(context);
        }
        return instance;
    }

    public void requestCategoryList(BynRequestCallback callback) {
        post("category/list", params(), callback);
    }
}

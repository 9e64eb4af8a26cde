/*
 * Requests pages of Suning goods from goods/list. Both methods fix platform_id at 4 and send page
 * and sort; they differ only in whether category_id or keyword goes with them.
 */
package com.rennolix.tjp.biyingniao.api.goods;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Suning goods lists.
 */
public class BynSuningApi extends BynBaseApi {
    private static BynSuningApi instance;

    private BynSuningApi(Context context) {
        super(context);
    }

    public static synchronized BynSuningApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynSuningApi(context);
        }
        return instance;
    }

    public void requestGoodsByCategory(int page, int categoryId, String sort, BynRequestCallback callback) {
        // For example, page 2 with category 7 and sort "price" posts platform_id 4, page 2,
        // category_id 7 and sort price.
        post("goods/list", params("platform_id", 4, "page", page, "category_id", categoryId, "sort", sort), callback);
    }

    public void requestGoodsByKeyword(int page, String keyword, String sort, BynRequestCallback callback) {
        post("goods/list", params("platform_id", 4, "page", page, "keyword", keyword, "sort", sort), callback);
    }
}

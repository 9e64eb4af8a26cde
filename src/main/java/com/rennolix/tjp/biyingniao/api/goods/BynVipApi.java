/*
 * Requests pages of Vipshop goods from goods/list. Both methods fix platform_id at 5 and differ
 * only in sending category_id or keyword next to page and sort.
 */
package com.rennolix.tjp.biyingniao.api.goods;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Vipshop goods lists.
 */
public class BynVipApi extends BynBaseApi {
    private static BynVipApi instance;

    private BynVipApi(Context context) {
        super(context);
    }

    public static synchronized BynVipApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynVipApi(context);
        }
        return instance;
    }

    public void requestGoodsByCategory(int page, int categoryId, String sort, BynRequestCallback callback) {
        post("goods/list", params("platform_id", 5, "page", page, "category_id", categoryId, "sort", sort), callback);
    }

    public void requestGoodsByKeyword(int page, String keyword, String sort, BynRequestCallback callback) {
        // Same request shape as requestGoodsByCategory above, with the keyword text taking the
        // place of category_id.
        post("goods/list", params("platform_id", 5, "page", page, "keyword", keyword, "sort", sort), callback);
    }
}

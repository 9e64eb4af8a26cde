/*
 * Builds the goods/list, goods/detail and goods/recommend requests of the main catalogue. The
 * by-category, by-keyword and by-topic lists fix platform_id at 1. getGoodsList and searchGoods
 * send no platform_id field at all. The detail request takes the platform from the caller, so one
 * class serves detail lookups for any platform id.
 */
package com.rennolix.tjp.biyingniao.api.goods.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Goods of the catalogue (Taobao by default): lists, search, detail, recommendations.
 */
public class BynGoodsApi extends BynBaseApi {
    private static BynGoodsApi instance;

    private BynGoodsApi(Context context) {
        super(context);
    }

    public static synchronized BynGoodsApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynGoodsApi(context);
        }
        return instance;
    }

    public void requestGoodsByCategory(int page, int categoryId, String sort, BynRequestCallback callback) {
        // For example, page 1, category 12 and sort "sales" posts platform_id 1, page 1,
        // category_id 12 and sort sales.
        post("goods/list", params("platform_id", 1, "page", page, "category_id", categoryId, "sort", sort), callback);
    }

    public void requestGoodsByKeyword(int page, String keyword, String sort, BynRequestCallback callback) {
        post("goods/list", params("platform_id", 1, "page", page, "keyword", keyword, "sort", sort), callback);
    }

    public void requestGoodsByTopic(int page, int topicId, String sort, BynRequestCallback callback) {
        post("goods/list", params("platform_id", 1, "page", page, "topic_id", topicId, "sort", sort), callback);
    }

    public void getGoodsList(int page, String categoryId, String keyword, BynRequestCallback callback) {
        // categoryId is a String here, unlike the int of requestGoodsByCategory. category_id and
        // keyword both go out in one request, whichever of them the caller fills. No sort field is
        // sent.
        post("goods/list", params("page", page, "category_id", categoryId, "keyword", keyword), callback);
    }

    public void searchGoods(int page, String keyword, String sort, BynRequestCallback callback) {
        // Sends the same fields as requestGoodsByKeyword except platform_id.
        post("goods/list", params("page", page, "keyword", keyword, "sort", sort), callback);
    }

    public void request(String itemId, int platformId, String activityId, BynRequestCallback callback) {
        // Detail lookup. The item id, the caller's platformId and the activity id are sent
        // together, the last under the name activity_id.
        post("goods/detail", params("item_id", itemId, "platform_id", platformId, "activity_id", activityId), callback);
    }

    public void getRecommendGoods(String itemId, int page, int size, BynRequestCallback callback) {
        // size is sent next to page and item_id. No other request in this class carries a
        // page-length field.
        post("goods/recommend", params("item_id", itemId, "page", page, "size", size), callback);
    }
}

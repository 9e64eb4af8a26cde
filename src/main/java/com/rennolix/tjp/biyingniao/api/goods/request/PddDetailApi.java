/*
 * Builds PDD requests. The three list calls post goods/list with platform_id fixed at 2, plain, by
 * keyword or by topic. The detail call posts goods/detail with the platform the caller passes.
 * Callers share one instance from getInstance.
 */
package com.rennolix.tjp.biyingniao.api.goods.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * PDD goods: lists, search, topic lists and detail.
 */
public class PddDetailApi extends BynBaseApi {
    private static PddDetailApi instance;

    private PddDetailApi(Context context) {
        super(context);
    }

    public static synchronized PddDetailApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new PddDetailApi(context);
        }
        return instance;
    }

    public void requestGoodsList(int page, String sort, BynRequestCallback callback) {
        // The only list call here with no filter field: just platform_id, page and sort.
        post("goods/list", params("platform_id", 2, "page", page, "sort", sort), callback);
    }

    public void searchGoods(int page, String keyword, String sort, BynRequestCallback callback) {
        post("goods/list", params("platform_id", 2, "page", page, "keyword", keyword, "sort", sort), callback);
    }

    public void requestGoodsByTopic(int page, String topicId, String sort, BynRequestCallback callback) {
        // topicId is a String, sent under the name topic_id along with page and sort.
        post("goods/list", params("platform_id", 2, "page", page, "topic_id", topicId, "sort", sort), callback);
    }

    public void request(String itemId, int platformId, String activityId, BynRequestCallback callback) {
        // The detail request takes platformId from the caller rather than fixing it at 2.
        post("goods/detail", params("item_id", itemId, "platform_id", platformId, "activity_id", activityId), callback);
    }
}

/*
 * Builds JD requests. The search and topic lists post goods/list with platform_id fixed at 3. The
 * detail request posts goods/detail with the platform the caller passes. The activity request
 * sends the activity as JSON text to activity/promote, also with platform_id 3.
 */
package com.rennolix.tjp.biyingniao.api.goods.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * JD goods: search, topic lists, detail, and promotion links of JD activities.
 */
public class BynJdPromoteApi extends BynBaseApi {
    private static BynJdPromoteApi instance;

    private BynJdPromoteApi(Context context) {
        super(context);
    }

    public static synchronized BynJdPromoteApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynJdPromoteApi(context);
        }
        return instance;
    }

    public void searchGoods(int page, String keyword, String sort, BynRequestCallback callback) {
        // Keyword search: platform_id 3, page, keyword and sort in that order of arguments.
        post("goods/list", params("platform_id", 3, "page", page, "keyword", keyword, "sort", sort), callback);
    }

    public void requestGoodsByTopic(int page, String topicId, String sort, BynRequestCallback callback) {
        // topicId is a String here, while BynGoodsApi.requestGoodsByTopic takes an int.
        post("goods/list", params("platform_id", 3, "page", page, "topic_id", topicId, "sort", sort), callback);
    }

    public void request(String itemId, int platformId, String activityId, BynRequestCallback callback) {
        // Unlike the two list calls, the platform is not fixed at 3 but taken from platformId.
        post("goods/detail", params("item_id", itemId, "platform_id", platformId, "activity_id", activityId), callback);
    }

    public void getActivityPromote(Object activityInfo, BynRequestCallback callback) {
        // The activity object becomes JSON text through the inherited GSON instance. Platform 3 is
        // the value the order list documents as JD.
        post("activity/promote", params("platform_id", 3, "activity_info", GSON.toJson(activityInfo)), callback);
    }
}

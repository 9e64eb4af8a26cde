/*
 * Asks activity/promote for a promotion link of an activity. The activity object is turned into
 * JSON text with the inherited GSON instance and sent as the single field activity_info, with
 * platform_id fixed at 1.
 */
package com.rennolix.tjp.biyingniao.api.goods.promote;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Promotion links of Taobao activities.
 */
public class BynTbPromoteApi extends BynBaseApi {
    private static BynTbPromoteApi instance;

    private BynTbPromoteApi(Context context) {
        super(context);
    }

    public static synchronized BynTbPromoteApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynTbPromoteApi(context);
        }
        return instance;
    }

    public void getActivityPromote(Object activityInfo, BynRequestCallback callback) {
        // Platform 1 is the value the order list documents as Taobao.
        post("activity/promote", params("platform_id", 1, "activity_info", GSON.toJson(activityInfo)), callback);
    }
}

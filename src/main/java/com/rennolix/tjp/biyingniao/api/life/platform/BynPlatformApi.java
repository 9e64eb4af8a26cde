/*
 * Requests one partner platform page through platform/info. The platform name and the user's id
 * and token all come from the caller. No fields are filled in by this class.
 */
package com.rennolix.tjp.biyingniao.api.life.platform;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * A partner platform page for the user.
 */
public class BynPlatformApi extends BynBaseApi {
    private static BynPlatformApi instance;

    private BynPlatformApi(Context context) {
        super(context);
    }

    public static synchronized BynPlatformApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynPlatformApi(context);
        }
        return instance;
    }

    public void getPlatformInfo(String platform, int userId, String token, BynRequestCallback callback) {
        // The token travels under the name user_token and the id under user_id. platform is sent
        // as given.
        post("platform/info", params("platform", platform, "user_id", userId, "user_token", token), callback);
    }
}

/*
 * Fetches the logged-in user's data from user/info and the PDD authorization status from
 * user/oauth. Neither request carries any parameters.
 */
package com.rennolix.tjp.biyingniao.api.user.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * The logged-in user and the PDD authorization status.
 */
public class UserInfoRequest extends BynBaseApi {
    private static UserInfoRequest instance;

    private UserInfoRequest(Context context) {
        super(context);
    }

    public static synchronized UserInfoRequest getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new UserInfoRequest(context);
        }
        return instance;
    }

    public void fetchUserInfo(BynRequestCallback callback) {
        post("user/info", params(), callback);
    }

    public void requestOauthStatus(BynRequestCallback callback) {
        // Built exactly like fetchUserInfo; only the path differs.
        post("user/oauth", params(), callback);
    }
}

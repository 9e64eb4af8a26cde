package com.rennolix.tjp.biyingniao.api.login.service;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Login with a Yunzhong member id.
 */
public class BynLoginService extends BynBaseApi {
    private static BynLoginService instance;

    private BynLoginService(Context context) {
        super(context);
    }

    public static synchronized BynLoginService getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynLoginService(context);
        }
        return instance;
    }

    /** Both callers pass a Yunzhong member id: the registration's closing login and the web page's account switch. */
    public void login(String authCode, BynRequestCallback callback) {
        loginWithUid(authCode, callback);
    }

    public void loginWithUid(Object uid, BynRequestCallback callback) {
        post("login/uid", params("uid", uid), callback);
    }
}

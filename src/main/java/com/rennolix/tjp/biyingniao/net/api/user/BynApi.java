/*
 * Sends password login and SMS-code registration through the inherited post helper; neither method
 * stores anything, and each result reaches only the caller's callback.
 */
package com.rennolix.tjp.biyingniao.net.api.user;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Password login and registration with an SMS code.
 */
public class BynApi extends BynBaseApi {
    private static BynApi instance;

    private BynApi(Context context) {
        super(context);
    }

    public static synchronized BynApi getInstance(Context context) {
        // synchronized so two threads cannot each build an instance; a different context replaces
        // the shared one.
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynApi(context);
        }
        return instance;
    }

    public void login(String mobile, String password, BynRequestCallback callback) {
        post("login/password", params("mobile", mobile, "password", password), callback);
    }

    public void register(String areaCode, String mobile, String code, String password, BynRequestCallback callback) {
        post("user/register", params("area_code", areaCode, "mobile", mobile, "code", code, "password", password), callback);
    }
}

/*
 * Sends the two login forms of the account API. Each method posts one fixed path, with its fields
 * given to the inherited params helper as alternating name and value arguments. Callers reach the
 * single shared instance through getInstance.
 */
package com.rennolix.tjp.biyingniao.api.account.login;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * SMS-code and password login.
 */
public class LoginRequest extends BynBaseApi {
    /**
     * Shared instance. getInstance replaces it when it is null or when sameContext rejects the
     * caller's context.
     */
    private static LoginRequest instance;

    private LoginRequest(Context context) {
        super(context);
    }

    public static synchronized LoginRequest getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new LoginRequest(context);
        }
        return instance;
    }

    public void loginBySms(String areaCode, String mobile, String code, BynRequestCallback callback) {
        post("login/sms", params("area_code", areaCode, "mobile", mobile, "code", code), callback);
    }

    public void loginByPassword(String account, String password, BynRequestCallback callback) {
        post("login/password", params("mobile", account, "password", password), callback);
    }
}

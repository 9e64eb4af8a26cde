/*
 * Posts the two steps of signing up. sendSmsCode asks for a code for a mobile number, and register
 * then sends that same number with the received code and an invitation code.
 */
package com.rennolix.tjp.biyingniao.api.data;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * SMS codes and the sign-up of a new account with its SMS code and invitation code.
 */
public class DataRequest extends BynBaseApi {
    /**
     * Single shared instance, swapped for a new one when getInstance gets a context that
     * sameContext does not accept.
     */
    private static DataRequest instance;

    private DataRequest(Context context) {
        super(context);
    }

    public static synchronized DataRequest getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new DataRequest(context);
        }
        return instance;
    }

    public void sendSmsCode(String mobile, BynRequestCallback callback) {
        post("sms/send", params("mobile", mobile), callback);
    }

    /**
     * The invitation code goes out under the name invite_code, next to mobile and code.
     */
    public void register(String mobile, String code, String inviteCode, BynRequestCallback callback) {
        post("sms/register", params("mobile", mobile, "code", code, "invite_code", inviteCode), callback);
    }
}

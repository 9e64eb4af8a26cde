package com.rennolix.tjp.wxapi.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the WeChat hand-off left for the app: the code of a pending WeChat login and the result of
 * the last WeChat payment ("0" paid), over the "wx_pay" preferences file.
 */
public class WxPayStore {
    private static WxPayStore instance;
    private final SharedPreferences preferences;

    private WxPayStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("wx_pay", Context.MODE_PRIVATE);
    }

    public static synchronized WxPayStore getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayStore(context);
        }
        return instance;
    }

    public String getPendingCode() {
        return preferences.getString("pending_code", "");
    }

    public void setPendingCode(String code) {
        preferences.edit().putString("pending_code", code).commit();
    }

    public void clearPendingCode() {
        preferences.edit().remove("pending_code").commit();
    }

    public String getPayResult() {
        return preferences.getString("pay_result", "");
    }

    public void clear() {
        preferences.edit().remove("pay_result").commit();
    }
}

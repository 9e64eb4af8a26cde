/*
 * Stores the login token and the v3 user in a private preference file whose name and token key are
 * public, so BynAccountManager reads and writes the same entries. The instance is rebuilt only
 * when the application context changes.
 */
package com.rennolix.tjp.biyingniao.prefs.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;

/**
 * The Biyingniao session: the login token and the v3 user, kept in the "byn_user" preferences
 * (the same token BynAccountManager reads).
 */
public class BiyingniaoSessionManager {
    public static final String PREFS = "byn_user";
    public static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user_v3";
    private static BiyingniaoSessionManager instance;
    private final SharedPreferences prefs;
    private final Context context;

    private BiyingniaoSessionManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized BiyingniaoSessionManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BiyingniaoSessionManager(context);
        }
        return instance;
    }

    public String getToken() {
        // Empty string, not null, when no token is saved, so test with isEmpty.
        return prefs.getString(KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public BynUserModelV3 getUserModel() {
        String json = prefs.getString(KEY_USER, null);
        // Null when no user is saved, unlike BynAccountManager.getUserInfo, which returns an empty
        // object.
        return json == null ? null : new Gson().fromJson(json, BynUserModelV3.class);
    }

    public void saveUserInfo(BynUserModelV3 user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void clear() {
        // Leaves the v2 user and the PDD flag in place; BynAccountManager.clear removes those.
        prefs.edit().remove(KEY_TOKEN).remove(KEY_USER).apply();
    }
}

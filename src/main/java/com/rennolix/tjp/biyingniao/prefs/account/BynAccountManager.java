/*
 * Keeps the account in the same preference file and under the same token key as
 * BiyingniaoSessionManager, so a token saved by either manager is seen by both. Writes use
 * apply(), which updates memory at once and reaches disk later.
 */
package com.rennolix.tjp.biyingniao.prefs.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;

/**
 * The Biyingniao account: its token (shared with the session), the v2 user and whether PDD
 * authorization was given, in the "byn_user" preferences.
 */
public class BynAccountManager {
    private static final String KEY_USER = "user_v2";
    private static final String KEY_PDD = "pdd_authorized";
    private static BynAccountManager instance;
    private final SharedPreferences prefs;
    private final Context context;

    private BynAccountManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // singleton.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(BiyingniaoSessionManager.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized BynAccountManager getInstance(Context context) {
        // Compared by identity with the application context, which decides whether the instance is
        // reused.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BynAccountManager(context);
        }
        return instance;
    }

    public String getUserToken() {
        return prefs.getString(BiyingniaoSessionManager.KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        prefs.edit().putString(BiyingniaoSessionManager.KEY_TOKEN, token).apply();
    }

    public BynUserModel getUserInfo() {
        String json = prefs.getString(KEY_USER, null);
        // Never returns null: with nothing saved it returns an empty user whose fields are null or
        // 0; malformed saved JSON makes Gson throw.
        return json == null ? new BynUserModel() : new Gson().fromJson(json, BynUserModel.class);
    }

    public void saveUserInfo(BynUserModel user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public boolean isPddAuthorized() {
        return prefs.getBoolean(KEY_PDD, false);
    }

    public void setPddAuthorized(boolean authorized) {
        prefs.edit().putBoolean(KEY_PDD, authorized).apply();
    }

    public void clear() {
        // Also removes the shared token, which ends the token BiyingniaoSessionManager reads, but
        // leaves the v3 user it keeps.
        prefs.edit().remove(BiyingniaoSessionManager.KEY_TOKEN).remove(KEY_USER).remove(KEY_PDD).apply();
    }
}

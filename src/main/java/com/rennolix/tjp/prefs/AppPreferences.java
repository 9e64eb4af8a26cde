/*
 * Wraps the "data" SharedPreferences file as a process-wide singleton. It offers typed getters and
 * setters for the stored user model, clipboard text, the first-login and update flags, cached
 * update JSON, the last version code and privacy consent. One Editor is created at construction
 * and shared by every setter. Each setter calls commit, so the write is on disk when the setter
 * returns. The user model is stored as JSON and read back with Gson.
 */
package com.rennolix.tjp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.model.UserModel;

public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Gson gson;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = preferences.edit();
        gson = new Gson();
    }

    /**
     * Synchronized so two threads cannot both build an instance. The context from the first call
     * is kept, and contexts passed to later calls are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (null == instance) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public UserModel getUserModel() {
        String userModel = preferences.getString("user_model", "");
        // A missing or empty entry gives null instead of handing an empty string to Gson.
        if (TextUtils.isEmpty(userModel)){
            return null;
        }
        return gson.fromJson(preferences.getString("user_model", ""), UserModel.class);
    }

    public String getClipboardInfo() {
        return preferences.getString("clipboardInfo", "");
    }

    public void setClipboardInfo(String clipboardInfo) {
        editor.putString("clipboardInfo", clipboardInfo);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here.
        editor.commit();
    }

    public void setClipboardRecommend(String clipboardRecommend) {
        editor.putString("clipboardRecommend", clipboardRecommend);
        editor.commit();
    }

    public boolean isFirstLogin() {
        return preferences.getBoolean("isFirstLogin", false);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean isUpdateApp() {
        return preferences.getBoolean("isUpdateApp", false);
    }

    public void setUpdateAvailable(boolean isUpdateApp) {
        // Writes the same "isUpdateApp" key that isUpdateApp reads.
        editor.putBoolean("isUpdateApp", isUpdateApp);
        editor.commit();
    }

    public String getAppVersionData() {
        return preferences.getString("updateAppJson", "");
    }

    public void saveAppVersionData(String updateAppJson) {
        editor.putString("updateAppJson", updateAppJson);
        editor.commit();
    }

    public String getXgPushToken() {
        return preferences.getString("xgPushToken", "");
    }

    public int getLastVersionCode() {
        // Returns 0 when no version code has been saved yet.
        return preferences.getInt("versionCode", 0);
    }

    public void saveVersionCode(int versionCode) {
        editor.putInt("versionCode", versionCode);
        editor.commit();
    }

    public boolean isPrivacyConfirmed() {
        return preferences.getBoolean("isPrivacyConfirmed", false);
    }

    public void setPrivacyConfirmed(boolean isPrivacyConfirmed) {
        editor.putBoolean("isPrivacyConfirmed", isPrivacyConfirmed);
        editor.commit();
    }
}

/*
 * Singleton client for the settings, app version check and page setting requests, each forwarding
 * its result to the callback it stores in the shared callback field. getInstanceFresh lets a
 * caller either reuse the shared instance or swap in a newly built one. The handler overrides run
 * the base handling and then pass every result to that stored callback, so each request must set
 * its callback before any result arrives.
 */
package com.rennolix.tjp.yunzhong.api.setting;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

public class SettingApi extends BaseApi {

    /**
     * Shared instance; getInstanceFresh can replace it.
     */
    private static SettingApi instance;



    @SuppressLint("CommitPrefEdits")
    private SettingApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Not synchronized; the first context passed is the one kept.
     */
    public static SettingApi getInstance(Context context) {
        if (instance == null) {
            instance = new SettingApi(context);
        }
        return instance;
    }


    /**
     * With isUpdate false this behaves like getInstance. With true, a new instance replaces the
     * shared one, later getInstance calls return it, and holders of the old reference keep the old
     * object and its own callback field.
     */
    public static SettingApi getInstanceFresh(Context context, boolean isUpdate) {
        if (!isUpdate) {
            instance = getInstance(context);
        } else {
            instance = new SettingApi(context);
        }

        return instance;
    }


    public synchronized void getSetting(ApiCallback callback) {
        this.callback = callback;
        // The token is read from the session at call time and sent as "yz_token".
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        requestCps("plugin.aggregation-cps.api.setting.index", builder);
    }

    public synchronized void checkAppVersion(String appName, int versionCode, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("apk_name", appName);
        // The integer version code is sent as a decimal string, so 42 goes out as "42".
        builder.add("version_code", String.valueOf(versionCode));
        // The version check carries no session token, so it can run before login.
        requestCps("plugin.aggregation-cps.api.app-version.checkAppVersion", builder);
    }

    public synchronized void getPageSetting(ApiCallback callback) {
        this.callback = callback;
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        // Uses the same token-bearing form as getSetting, differing only in endpoint.
        requestCps("plugin.aggregation-cps.api.page-setting.getPageSetting", builder);
    }

    /**
     * A request must set the callback before any result arrives, or all handlers throw
     * NullPointerException.
     */
    @Override
    protected void onRawResult(String resultString) {
        super.onRawResult(resultString);
        callback.onRawResult(resultString);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        super.onSuccess(url, model);
        // The base handling runs before the caller sees the parsed model.
        callback.onSuccess(url, model);
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        callback.onFail(code, msg);
    }

    @Override
    protected void onError() {
        super.onError();
        callback.onError();
    }

    @Override
    protected void onError(int errno, String msg) {
        super.onError(errno, msg);
        callback.onError(errno, msg);
    }

    @Override
    protected void onFailure(String msg) {
        super.onFailure(msg);
        callback.onFailure(msg);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // onFinish is forwarded last, after the base handling, to the stored callback.
        callback.onFinish();
    }
}

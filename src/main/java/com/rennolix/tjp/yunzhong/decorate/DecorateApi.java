/*
 * Fetches page decoration data for a given decoration version and hands the base class's result
 * events to a caller callback. getDecoration stores the callback in the inherited field read by
 * all five overrides, then sends through requestPlain. Because getInstance returns one shared
 * instance, the most recently stored callback receives the events.
 */
package com.rennolix.tjp.yunzhong.decorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

/**
 * Singleton that fetches page decoration data and forwards every result to the callback of the
 * call it answers.
 */
public class DecorateApi extends BaseApi {

    private static DecorateApi instance;

    @SuppressLint("CommitPrefEdits")
    private DecorateApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Lazily created without locking; the first context supplied is kept.
     */
    public static DecorateApi getInstance(Context context) {
        if (instance == null)
            instance = new DecorateApi(context);
        return instance;
    }

    /**
     * 获取装修数据
     * @param decorateVersion           版本
     * @param callback                  请求结果回调
     */
    public synchronized void getDecoration(
            String decorateVersion, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("decorate_version", decorateVersion);
        // The token is optional here: with an empty or null token the form carries only
        // decorate_version instead of an empty yz_token field.
        if (!TextUtils.isEmpty(tokenManager.getToken())){
            builder.add("yz_token", tokenManager.getToken());
        }
        requestPlain("plugin.aggregation-cps.api.page-setting.getDecorate", builder);
    }

    @Override
    protected void onFailure(String msg) {
        super.onFailure(msg);
        callback.onFailure(msg);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        super.onSuccess(url, model);
        callback.onSuccess(url, model);
    }

    @Override
    protected void onError(int errno, String msg) {
        super.onError(errno, msg);
        callback.onError(errno, msg);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        callback.onFinish();
    }

    @Override
    protected void onFail(int code, String msg) {
        // One failure notifies the callback twice, via onFail and the two-argument onFailure.
        super.onFail(code, msg);
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

/*
 * Requests the top-level link category list and passes the base class's events on to the caller's
 * callback. fetchCategories stores its callback in the inherited field that every override reads.
 * The instance is a lazily created singleton, so a later call replaces the target for any events
 * still to come.
 */
package com.rennolix.tjp.yunzhong.category;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

/**
 * Process-wide singleton for the category request; every base-class event goes to the callback
 * of the call it answers.
 */
public class CategoryApi extends BaseApi {

    private static CategoryApi instance;

    @SuppressLint("CommitPrefEdits")
    private CategoryApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first context passed is kept for the life of the process; later ones are ignored.
     */
    public static CategoryApi getInstance(Context context) {
        if (instance == null)
            instance = new CategoryApi(context);
        return instance;
    }

    public synchronized void fetchCategories(ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        // parent_id and get_type are fixed, so every call sends the same form apart from the
        // token, and it goes out through requestWithToken rather than request.
        builder.add("parent_id", "0");
        builder.add("get_type", "2");
        requestWithToken("plugin.aggregation-cps.api.link-category.getCategory",builder);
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
        super.onFail(code, msg);
        // A failure here fires both onFail and the two-argument onFailure on the callback.
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

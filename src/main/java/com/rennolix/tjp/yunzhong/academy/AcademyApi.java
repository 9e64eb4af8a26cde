/*
 * Builds form requests for the academy essay list and for one item's content, then relays the base
 * class's result events to a caller-supplied callback. Both request methods store the callback in
 * a field inherited from BaseApi before sending. The five overrides read that field, so events
 * reach whichever callback was stored last. A single shared instance, created lazily by
 * getInstance, serves the whole process.
 */
package com.rennolix.tjp.yunzhong.academy;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

/**
 * Singleton for the commerce academy endpoints; each event goes to the callback of the call it
 * answers.
 */
public class AcademyApi extends BaseApi {

    private static AcademyApi instance;

    @SuppressLint("CommitPrefEdits")
    private AcademyApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Not synchronized; the context from the first call is kept and later arguments are ignored.
     */
    public static AcademyApi getInstance(Context context) {
        if (instance == null)
            instance = new AcademyApi(context);
        return instance;
    }

    public synchronized void getEssayList(int page,ApiCallback callback){
        // Set before request so the overrides below forward to this caller's callback.
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("page",String.valueOf(page));
        request("plugin.aggregation-cps.api.commerce-academy.index",builder);
    }

    public synchronized void fetchAcademyContent(int page,int id,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("page",String.valueOf(page));
        builder.add("id",String.valueOf(id));
        request("plugin.aggregation-cps.api.commerce-academy.get-content",builder);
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
        // One failure reaches the callback twice: through onFail and through the two-argument
        // onFailure.
        super.onFail(code, msg);
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

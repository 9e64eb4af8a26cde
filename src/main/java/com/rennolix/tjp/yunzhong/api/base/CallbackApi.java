package com.rennolix.tjp.yunzhong.api.base;

import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

/**
 * A client that hands every hook of BaseApi on to the caller's ApiCallback, set by each request (BaseApi).
 * A status of -1 (not logged in) also reaches onTokenInvalid.
 */
public class CallbackApi extends BaseApi {
    protected CallbackApi(Context context) {
        super(context);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        callback.onSuccess(url, model);
    }

    @Override
    protected void onError(int errno, String msg) {
        if (errno == -1) {
            callback.onTokenInvalid();
        }
        callback.onError(errno, msg);
        callback.onFail(errno, msg);
        callback.onFailure(errno, msg);
    }

    @Override
    protected void onFailure(String msg) {
        callback.onFailure(msg);
        callback.onError(msg);
    }

    @Override
    protected void onFinish() {
        callback.onFinish();
    }
}

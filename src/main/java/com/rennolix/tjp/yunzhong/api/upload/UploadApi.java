package com.rennolix.tjp.yunzhong.api.upload;

import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.io.File;

/**
 * Image upload (multipart).
 * A status of -1 (not logged in) also reaches onTokenInvalid.
 */
public class UploadApi extends BaseApi {
    private static UploadApi instance;

    private ApiCallback callback;

    private UploadApi(Context context) {
        super(context);
    }

    public static synchronized UploadApi getInstance(Context context) {
        if (instance == null) {
            instance = new UploadApi(context);
        }
        return instance;
    }

    public synchronized void uploadImage(String path, ApiCallback callback) {
        this.callback = callback;
        requestFile("upload.uploadPic", new File(path));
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

/*
 * Uploads run through one process-wide instance that keeps the first context it got. uploadImage
 * is synchronized, so setting the callback and BaseApi's snapshot of it inside requestFile are not
 * interleaved with another call.
 */
package com.rennolix.tjp.yunzhong.api.upload;

import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.CallbackApi;

import java.io.File;

/**
 * Image upload (multipart).
 */
public class UploadApi extends CallbackApi {
    private static UploadApi instance;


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
}

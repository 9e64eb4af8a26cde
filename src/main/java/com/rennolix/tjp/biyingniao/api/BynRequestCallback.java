package com.rennolix.tjp.biyingniao.api;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;

/**
 * Callback of every Biyingniao request, delivered on the main thread. The first String of onStart
 * and onSuccess is the request URL.
 */
public interface BynRequestCallback {
    // start
    default void onStart() {}
    default void onStart(String url) {}
    default void onRequestStart() {}
    default void onProgress(String url) {}
    // success, or success with no items
    default void onSuccess(String url, BynBaseModel model) {}
    default void onEmpty(String msg) {}
    // the server's message when it refuses
    default void onMessage(String msg) {}
    default void onTip(String msg) {}
    // the server refused (code != 0)
    default void onError(int code, String msg) {}
    default void onFail(int code, String msg) {}
    default void onFailure(int code, String msg) {}
    // the token is missing or expired
    default void onNeedLogin() {}
    default void onLoginExpired() {}
    // no answer (network or bad body)
    default void onError(String msg) {}
    default void onFailure(String msg) {}
    // finished, whatever the result
    default void onFinish() {}
    default void onRequestComplete() {}
    default void onComplete() {}
    default void onReload() {}
    default void onRetry() {}
    // the empty page's action button (called by the page, not by the request)
    default void onEmptyAction() {}
}

/*
 * Every hook is an empty default, so an implementation overrides only what it needs. CallbackApi
 * decides which hooks fire and in what order for a given answer.
 */
package com.rennolix.tjp.yunzhong.api;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;

/**
 * Result hooks of the Yunzhong API classes; callers override only the ones they need.
 */
public interface ApiCallback {
    default void onStart(String tag) {
    }

    default void onStart() {
    }

    default void onSuccess(String tag, YzBaseModel model) {
    }

    default void onRawResult(String body) {
    }

    default void onMessage(String msg) {
    }

    default void onFail(int code, String msg) {
    }

    default void onError(int code, String msg) {
    }

    default void onFailure(int code, String msg) {
    }

    default void onFailure(String msg) {
    }

    default void onError(String msg) {
    }

    default void onError() {
    }

    /**
     * In CallbackApi this runs for status -1 before the onError, onFail and onFailure calls of the
     * same answer.
     */
    default void onTokenInvalid() {
    }

    default void onComplete() {
    }

    default void onFinish() {
    }
}

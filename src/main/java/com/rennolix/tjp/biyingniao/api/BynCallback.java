package com.rennolix.tjp.biyingniao.api;

/**
 * A request callback that also hears when its call was cancelled.
 */
public interface BynCallback extends BynRequestCallback {
    default void onCancel() {}
}

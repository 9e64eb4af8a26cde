package com.rennolix.tjp.biyingniao.api;

/**
 * Told when a data request succeeded.
 */
public interface DataCallback {
    default void onSuccess() {}
}

package com.rennolix.tjp.activity;

import android.util.Log;

/**
 * The popups call this while they read their intent; it has no screen to draw on, so it logs the
 * message.
 */
public final class LoadingUtils {
    private LoadingUtils() {
    }

    public static void showLoading(String message) {
        Log.d("LoadingUtils", message);
    }
}

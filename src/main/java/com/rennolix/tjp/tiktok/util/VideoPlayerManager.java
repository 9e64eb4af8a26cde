package com.rennolix.tjp.tiktok.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for the one player view that moves between feed pages.
 */
public final class VideoPlayerManager {
    private VideoPlayerManager() {
    }

    /**
     * Takes the view out of the page it sits in, so it can be added to another one.
     */
    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

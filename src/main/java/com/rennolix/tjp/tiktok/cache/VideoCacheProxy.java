package com.rennolix.tjp.tiktok.cache;

import android.content.Context;

/**
 * Gives the address the player opens for a video. No caching proxy library is available here,
 * so the player streams the video's own address.
 */
public class VideoCacheProxy {
    private static VideoCacheProxy instance;

    private VideoCacheProxy() {
    }

    public static synchronized VideoCacheProxy getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheProxy();
        }
        return instance;
    }

    public String getPlayUrl(String url) {
        return url;
    }
}

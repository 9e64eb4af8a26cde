package com.rennolix.tjp.watch.model.info;

/**
 * The streamer's audience figures.
 */
public class UserViewInfo {
    private int viewCount;

    public int getViewCount() {
        return viewCount;
    }
}

package com.rennolix.tjp.watch.bean;

/**
 * The trailer of a room: its start time in seconds.
 */
public class WatchDetailInfo {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }
}

/*
 * A page of VideoModel items, read through getData from its data field.
 */
package com.rennolix.tjp.yunzhong.model.video;

import java.util.List;

/**
 * One page of videos.
 */
public class VideoPageModel {
    private List<VideoModel> data;

    public List<VideoModel> getData() {
        return data;
    }
}

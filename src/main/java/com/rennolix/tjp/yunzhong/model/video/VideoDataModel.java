package com.rennolix.tjp.yunzhong.model.video;

/**
 * Answer of the video list.
 */
public class VideoDataModel {
    private VideoPageModel list;

    public VideoPageModel getList() {
        return list;
    }
}

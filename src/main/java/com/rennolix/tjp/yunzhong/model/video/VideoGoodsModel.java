package com.rennolix.tjp.yunzhong.model.video;

/**
 * The goods shown with a video.
 */
public class VideoGoodsModel {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

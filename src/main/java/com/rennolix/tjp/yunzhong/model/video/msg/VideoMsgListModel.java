/*
 * A page of VideoMsgModel replies, read through getData from its data field.
 */
package com.rennolix.tjp.yunzhong.model.video.msg;

import java.util.List;

/**
 * One page of replies.
 */
public class VideoMsgListModel {
    private List<VideoMsgModel> data;

    public List<VideoMsgModel> getData() {
        return data;
    }
}

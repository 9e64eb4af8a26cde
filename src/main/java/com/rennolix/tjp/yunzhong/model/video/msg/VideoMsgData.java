package com.rennolix.tjp.yunzhong.model.video.msg;

/**
 * Answer of the comment list.
 */
public class VideoMsgData {
    private VideoMsgListModel list;

    public VideoMsgListModel getList() {
        return list;
    }
}

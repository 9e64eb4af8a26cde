package com.rennolix.tjp.yunzhong.model.video;

/**
 * The member who posted a video.
 */
public class MemberModel {
    private int uid;
    private String nickname;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}

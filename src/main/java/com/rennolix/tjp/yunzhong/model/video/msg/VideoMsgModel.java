/*
 * One comment or reply. The id, nick_name and content fields are only read. has_many_support can
 * also be replaced through its setter, and its items stay untyped Objects.
 */
package com.rennolix.tjp.yunzhong.model.video.msg;

import java.util.List;

/**
 * One comment or reply.
 */
public class VideoMsgModel {
    private int id;
    private String nick_name;
    private String content;
    private List<Object> has_many_support;

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    public List<Object> getHas_many_support() {
        return has_many_support;
    }

    public void setHas_many_support(List<Object> has_many_support) {
        this.has_many_support = has_many_support;
    }
}

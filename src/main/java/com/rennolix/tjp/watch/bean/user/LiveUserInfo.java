package com.rennolix.tjp.watch.bean.user;

/**
 * The sender of a chat message, carried as JSON in the message's cloud custom data.
 */
public class LiveUserInfo {
    private String label;
    private String nickname;

    public String getLabel() {
        return label;
    }

    public String getNickname() {
        return nickname;
    }
}

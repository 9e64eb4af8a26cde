/*
 * Read-only login or registration reply: the token and uid come with ratio, ratio_type, ratio_name
 * and agent_ratio, the same names and types that YzRatioModel holds.
 */
package com.rennolix.tjp.yunzhong.model.login;

/**
 * Answer of a login or registration.
 */
public class YzTokenModel {
    private String token;
    private float ratio;
    private int ratio_type;
    private String ratio_name;
    private float agent_ratio;
    private String download_url;
    private int is_bird;
    /**
     * uid is a String here, whereas MemberModel keeps uid as an int.
     */
    private String uid;
    private int first_login;

    public String getToken() {
        return token;
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatio_type() {
        return ratio_type;
    }

    public String getRatio_name() {
        return ratio_name;
    }

    public float getAgent_ratio() {
        return agent_ratio;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getIs_bird() {
        return is_bird;
    }

    public String getUid() {
        return uid;
    }

    public int getFirst_login() {
        return first_login;
    }
}

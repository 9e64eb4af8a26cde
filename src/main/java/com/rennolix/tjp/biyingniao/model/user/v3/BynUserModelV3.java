/*
 * The v3 user with id, phone, name and avatar only; BiyingniaoSessionManager stores it and returns
 * null, not an empty instance, when none is saved.
 */
package com.rennolix.tjp.biyingniao.model.user.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynUserModelV3 {
    private int id;
    private String phone;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}

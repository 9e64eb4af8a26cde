/*
 * Two read-only int switches, is_invite and is_required; the register-page reply uses InviteCode
 * and InviteCodeJson instead.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * Invite-code settings of the simple registration.
 */
public class YzRegisterOptionModel {
    private int is_invite;
    private int is_required;

    public int getIs_invite() {
        return is_invite;
    }

    public int getIs_required() {
        return is_required;
    }
}

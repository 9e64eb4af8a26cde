/*
 * Rules nested in InviteCode: status and required as int switches, default_invite as text; all
 * read-only.
 */
package com.rennolix.tjp.yunzhong.model.register;

/**
 * Invite-code rules.
 */
public class InviteCodeJson {
    private int status;
    private int required;
    private String default_invite;

    public int getStatus() {
        return status;
    }

    public int getRequired() {
        return required;
    }

    public String getDefault_invite() {
        return default_invite;
    }
}

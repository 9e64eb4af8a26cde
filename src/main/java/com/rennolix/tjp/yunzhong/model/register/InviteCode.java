/*
 * An outer status with an InviteCodeJson of detailed rules; each has its own status field.
 */
package com.rennolix.tjp.yunzhong.model.register;

/**
 * Invite-code switch.
 */
public class InviteCode {
    private int status;
    private InviteCodeJson json;

    public int getStatus() {
        return status;
    }

    public InviteCodeJson getJson() {
        return json;
    }
}

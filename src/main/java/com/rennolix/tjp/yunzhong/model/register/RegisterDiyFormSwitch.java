package com.rennolix.tjp.yunzhong.model.register;

/**
 * Whether the DIY form is saved after registering.
 */
public class RegisterDiyFormSwitch {
    private int status;

    public int getStatus() {
        return status;
    }
}

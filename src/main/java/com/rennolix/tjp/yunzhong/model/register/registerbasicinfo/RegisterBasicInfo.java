package com.rennolix.tjp.yunzhong.model.register.registerbasicinfo;

/**
 * One basic-info field (name, gender, address, birthday).
 */
public class RegisterBasicInfo {
    private String field;
    private boolean show;

    public String getField() {
        return field;
    }

    public boolean isShow() {
        return show;
    }
}

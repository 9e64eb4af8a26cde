package com.rennolix.tjp.yunzhong.model.register.registerbasicinfo;

/**
 * One basic-info field (name, gender, address, birthday): its key, whether it shows, its label
 * and whether it must be filled (1).
 */
public class RegisterBasicInfo {
    private String field;
    private boolean show;
    private String name;
    private int required;

    public String getField() {
        return field;
    }

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }

    public int getRequired() {
        return required;
    }
}

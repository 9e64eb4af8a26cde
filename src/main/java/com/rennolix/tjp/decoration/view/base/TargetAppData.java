package com.rennolix.tjp.decoration.view.base;

/**
 * An in-app target of a decoration item or a web page: what TargetActivity opens.
 */
public class TargetAppData {
    private String title;
    private int target_type;
    private int need_login;
    private Object target;

    public String getTitle() {
        return title;
    }

    public int getTarget_type() {
        return target_type;
    }

    public int getNeed_login() {
        return need_login;
    }

    public Object getTarget() {
        return target;
    }
}

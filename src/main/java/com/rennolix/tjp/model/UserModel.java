package com.rennolix.tjp.model;

/**
 * The app's own account, stored by AppPreferences under "user_model".
 */
public class UserModel {
    private int id;

    public int getId() {
        return id;
    }
}

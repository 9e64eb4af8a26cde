package com.rennolix.tjp.biyingniao.model.login.v2;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynTokenModel {
    private String token;

    public String getToken() {
        return token;
    }
}

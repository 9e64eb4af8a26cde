package com.rennolix.tjp.biyingniao.model.login.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynTokenModelV3 {
    private String token;

    public String getToken() {
        return token;
    }
}

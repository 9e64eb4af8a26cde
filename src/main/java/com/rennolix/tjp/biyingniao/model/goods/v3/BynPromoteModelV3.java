package com.rennolix.tjp.biyingniao.model.goods.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynPromoteModelV3 {
    private String shortURL;

    public String getShortURL() {
        return shortURL;
    }
}

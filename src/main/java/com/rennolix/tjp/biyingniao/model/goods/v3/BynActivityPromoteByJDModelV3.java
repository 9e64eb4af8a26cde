package com.rennolix.tjp.biyingniao.model.goods.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynActivityPromoteByJDModelV3 {
    private String shortURL;
    private String clickURL;

    public String getShortURL() {
        return shortURL;
    }

    public String getClickURL() {
        return clickURL;
    }
}

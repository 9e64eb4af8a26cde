package com.rennolix.tjp.biyingniao.model.goods.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynActivityPromoteByTBModelV3 {
    private String short_click_url;
    private String click_url;

    public String getShort_click_url() {
        return short_click_url;
    }

    public String getClick_url() {
        return click_url;
    }
}

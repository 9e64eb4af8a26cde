package com.rennolix.tjp.biyingniao.model.platforms;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynPlatformsInfoModel {
    private String click_url;

    public String getClick_url() {
        return click_url;
    }
}

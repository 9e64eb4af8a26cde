package com.rennolix.tjp.decoration.view.suspendbutton.data;

import com.rennolix.tjp.decoration.view.base.TargetAppData;

/**
 * One child of the floating button. is_minApp says what a tap does: "1" H5 link, "2" mini
 * program, "3" dial phone, "6" in-app target.
 */
public class ButtonInfo {
    private String image;
    private String is_minApp;
    private String h5_link;
    private String gh_id;
    private String minApp_link;
    private String phone;
    private TargetAppData app_data;

    public String getImage() {
        return image;
    }

    public String getIs_minApp() {
        return is_minApp;
    }

    public String getH5_link() {
        return h5_link;
    }

    public String getGh_id() {
        return gh_id;
    }

    public String getMinApp_link() {
        return minApp_link;
    }

    public String getPhone() {
        return phone;
    }

    public TargetAppData getApp_data() {
        return app_data;
    }
}

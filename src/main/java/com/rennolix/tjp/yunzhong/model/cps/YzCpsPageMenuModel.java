/*
 * One entry of YzCpsPageSettingModel's bottom_menu list, carrying a label, a type and url kept as
 * text, and colour strings.
 */
package com.rennolix.tjp.yunzhong.model.cps;

/**
 * One bottom-menu entry of the CPS page setting.
 */
public class YzCpsPageMenuModel {
    private String title;
    private String type;
    private String url;
    /**
     * Colours come as two pairs, select_* and default_*, each with a top and a bottom value; all
     * stay strings and none is parsed or checked here.
     */
    private String select_top_color;
    private String select_bottom_color;
    private String default_top_color;
    private String default_bottom_color;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSelect_top_color() {
        return select_top_color;
    }

    public String getSelect_bottom_color() {
        return select_bottom_color;
    }

    public String getDefault_top_color() {
        return default_top_color;
    }

    public String getDefault_bottom_color() {
        return default_bottom_color;
    }
}

package com.rennolix.tjp.yunzhong.model.target;

/**
 * The theme colours a web page reports: title bar colour and title font colour.
 */
public class ThemeColorModel {
    private String preview_color;
    private String font_color;

    public String getPreview_color() {
        return preview_color;
    }

    public String getFont_color() {
        return font_color;
    }
}

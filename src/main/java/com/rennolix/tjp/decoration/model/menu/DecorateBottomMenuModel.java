/*
 * A read-only bottom-menu entry: title, a type string, a URL and two icon URLs, one for the
 * selected state and one default.
 */
package com.rennolix.tjp.decoration.model.menu;

/**
 * One bottom-menu entry of the decoration settings.
 */
public class DecorateBottomMenuModel {
    private String title;
    private String type;
    private String url;
    private String select_image_url;
    private String default_image_url;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSelect_image_url() {
        return select_image_url;
    }

    public String getDefault_image_url() {
        return default_image_url;
    }
}

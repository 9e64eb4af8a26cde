/*
 * Holds the top menu settings with getters only: tab colours for the normal and active state,
 * search-box values under the same keys CPSSearchView.initSearch reads, the preview background,
 * and the tab categories as a list of BynCategoryModelV3.
 */
package com.rennolix.tjp.decoration.view.topmenu.data;

import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.view.base.PreviewColor;

import java.util.List;

/**
 * Settings of the U_topmenu component: tab and search colours, the top background and the
 * categories of the tabs.
 */
public class RemoteData {
    private String tab_color;
    private String tab_active_color;
    /**
     * An int, so a missing size reads as 0, with no way to tell it from an explicit 0.
     */
    private int font_size;
    private String font_color;
    private String cate_color;
    private String cate_font_color;
    private String search_color;
    private String search_title;
    private PreviewColor preview_color;
    /**
     * Null when never set, not an empty list.
     */
    private List<BynCategoryModelV3> app_data;

    public String getTab_color() {
        return tab_color;
    }

    public String getTab_active_color() {
        return tab_active_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getCate_color() {
        return cate_color;
    }

    public String getCate_font_color() {
        return cate_font_color;
    }

    public String getSearch_color() {
        return search_color;
    }

    public String getSearch_title() {
        return search_title;
    }

    public PreviewColor getPreview_color() {
        return preview_color;
    }

    public List<BynCategoryModelV3> getApp_data() {
        return app_data;
    }
}

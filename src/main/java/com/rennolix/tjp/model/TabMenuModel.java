/*
 * Describes one bottom tab in one of three shapes, chosen by constructor: local icon resources
 * with a login flag, plain and gradient colours with a url, or selected and default image urls
 * with colours. Fields a constructor does not take keep Java defaults, null for strings, 0 for
 * ints and false for booleans, so callers must know which shape a tab was built with. Only the
 * fragment can change after construction, through setFragment.
 */
package com.rennolix.tjp.model;

import com.rennolix.tjp.base.BaseWebFragment;

/**
 * One bottom tab: its type (which page FragmentFactory builds), title, icons or image urls,
 * colours, and the page fragment once it has been created.
 */
public class TabMenuModel {
    private int id;
    private String name;
    private int icon;
    private int selIcon;
    private String tabType;
    private boolean login;
    private String url;
    private String defaultColor;
    private String selectColor;
    private String selectTopColor;
    private String selectBottomColor;
    private String defaultTopColor;
    private String defaultBottomColor;
    private boolean colorOpen;
    private String selectImageUrl;
    private String defaultImageUrl;
    /**
     * The one field with an explicit default: no constructor sets it and there is no setter, so
     * every tab reports true.
     */
    private boolean showBottomMenu = true;
    /**
     * Null until setFragment is called.
     */
    private BaseWebFragment fragment;

    /**
     * Icon shape: the only constructor that sets icon, selIcon and login; url and all colour
     * fields stay null.
     */
    public TabMenuModel(int id, String name, int icon, int selIcon, String tabType, boolean login) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.selIcon = selIcon;
        this.tabType = tabType;
        this.login = login;
    }

    /**
     * Gradient shape: sets the plain colours, the top and bottom colours for both states and
     * colorOpen; the icons stay 0 and login false.
     */
    public TabMenuModel(int id, String name, String tabType, String defaultColor, String selectColor, String url,
                        String selectTopColor, String selectBottomColor, String defaultTopColor,
                        String defaultBottomColor, boolean colorOpen) {
        this.id = id;
        this.name = name;
        this.tabType = tabType;
        this.defaultColor = defaultColor;
        this.selectColor = selectColor;
        this.url = url;
        this.selectTopColor = selectTopColor;
        this.selectBottomColor = selectBottomColor;
        this.defaultTopColor = defaultTopColor;
        this.defaultBottomColor = defaultBottomColor;
        this.colorOpen = colorOpen;
    }

    /**
     * Image shape: sets both image urls and the plain colours; the gradient colours stay null and
     * colorOpen false.
     */
    public TabMenuModel(int id, String name, String tabType, String url, String selectImageUrl,
                        String defaultImageUrl, String defaultColor, String selectColor) {
        this.id = id;
        this.name = name;
        this.tabType = tabType;
        this.url = url;
        this.selectImageUrl = selectImageUrl;
        this.defaultImageUrl = defaultImageUrl;
        this.defaultColor = defaultColor;
        this.selectColor = selectColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelIcon() {
        return selIcon;
    }

    public String getTabType() {
        return tabType;
    }

    public boolean isLogin() {
        return login;
    }

    public String getUrl() {
        return url;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public String getSelectTopColor() {
        return selectTopColor;
    }

    public String getSelectBottomColor() {
        return selectBottomColor;
    }

    public String getDefaultTopColor() {
        return defaultTopColor;
    }

    public String getDefaultBottomColor() {
        return defaultBottomColor;
    }

    public boolean isColorOpen() {
        return colorOpen;
    }

    public String getSelectImageUrl() {
        return selectImageUrl;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public boolean isShowBottomMenu() {
        return showBottomMenu;
    }

    public BaseWebFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseWebFragment fragment) {
        this.fragment = fragment;
    }
}

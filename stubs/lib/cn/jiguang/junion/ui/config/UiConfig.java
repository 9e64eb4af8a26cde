// Stand-in for the content SDK (cn.jiguang.junion): the host-set look of the SDK screens (colours, login, the special channel).
package cn.jiguang.junion.ui.config;

import cn.jiguang.junion.R;

public final class UiConfig {
    private static final UiConfig INSTANCE = new UiConfig();

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    public int getBackgroundColor() {
        return R.color.jg_background;
    }

    public int getTabSelectedColor() {
        return R.color.jg_tab_selected;
    }

    public int getTabNormalColor() {
        return R.color.jg_tab_normal;
    }

    public boolean isLoginEnabled() {
        return false;
    }

    /** The number of columns of the special channel's grid. */
    public int getSpecialChannelOption() {
        return 2;
    }
}

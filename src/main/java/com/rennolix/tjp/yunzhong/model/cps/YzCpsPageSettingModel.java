package com.rennolix.tjp.yunzhong.model.cps;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import java.util.List;

/**
 * The CPS page setting (getPageSetting), or the decorated bottom menu.
 */
public class YzCpsPageSettingModel {
    private int type;
    private String top_color;
    private int top_color_open_state;
    private List<YzCpsPageMenuModel> bottom_menu;
    private String bottom_default_color;
    private String bottom_select_color;
    private int bottom_button_color_open_state;
    private List<DecorateBottomMenuModel> decorateBottomMenuModels;
    private int decorate_state;
    private Object decorate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTop_color() {
        return top_color;
    }

    public int getTop_color_open_state() {
        return top_color_open_state;
    }

    public List<YzCpsPageMenuModel> getBottom_menu() {
        return bottom_menu;
    }

    public String getBottom_default_color() {
        return bottom_default_color;
    }

    public String getBottom_select_color() {
        return bottom_select_color;
    }

    public int getBottom_button_color_open_state() {
        return bottom_button_color_open_state;
    }

    public List<DecorateBottomMenuModel> getDecorateBottomMenuModels() {
        return decorateBottomMenuModels;
    }

    public void setDecorateBottomMenuModels(List<DecorateBottomMenuModel> decorateBottomMenuModels) {
        this.decorateBottomMenuModels = decorateBottomMenuModels;
    }

    public int getDecorate_state() {
        return decorate_state;
    }

    public Object getDecorate() {
        return decorate;
    }
}

/*
 * Carries one settings reply as fields read through getters; only type and
 * decorateBottomMenuModels have setters, so those two can be changed after the reply is read. Two
 * bottom-menu sources sit side by side: bottom_menu with its own colours and open state, and the
 * decorate_* fields with a DecorateBottomMenuModel list and colours. The other fields are login,
 * registration and display switches that this class only stores.
 */
package com.rennolix.tjp.yunzhong.model.cps;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import java.util.List;

/**
 * The CPS page setting (getPageSetting), or the decorated bottom menu. The reply also brings the
 * app's settings that screens read before login (login types, area code, captcha, ...).
 */
public class YzCpsPageSettingModel {
    /**
     * type is the only int field with a setter, so it is the one setting callers can overwrite in
     * place.
     */
    private int type;
    private String top_color;
    /**
     * top_color is text paired with the int top_color_open_state; the class keeps them apart and
     * never checks one against the other.
     */
    private int top_color_open_state;
    private List<YzCpsPageMenuModel> bottom_menu;
    private String bottom_default_color;
    private String bottom_select_color;
    private int bottom_button_color_open_state;
    /**
     * Unlike decorate_bottom_menu, this list has a camelCase name and a setter, so code can fill
     * or replace it rather than only read it; both hold DecorateBottomMenuModel but are separate
     * fields.
     */
    private List<DecorateBottomMenuModel> decorateBottomMenuModels;
    private int decorate_state;
    /**
     * decorate is typed Object, so its structure is not fixed here and a reader must cast or
     * convert it.
     */
    private Object decorate;
    private int login_type_sms;
    private int login_type_mobile;
    private int login_type_wechat;
    private int login_type_user;
    private int register_type;
    private String login_type_code;
    /**
     * area_code is an int, so a leading zero in the value cannot be kept.
     */
    private int area_code;
    /**
     * captcha_login and is_withdraw are the only booleans; their getters use the get prefix, so
     * code looking for isCaptcha_login or isIs_withdraw will not find them.
     */
    private boolean captcha_login;
    private int message_open_state;
    private int search_div_type;
    private String theme_color;
    private boolean is_withdraw;
    private int hide_h5_close;
    private List<DecorateBottomMenuModel> decorate_bottom_menu;
    private String decorate_bottom_default_color;
    private String decorate_bottom_select_color;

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

    public int getLogin_type_sms() {
        return login_type_sms;
    }

    public int getLogin_type_mobile() {
        return login_type_mobile;
    }

    public int getLogin_type_wechat() {
        return login_type_wechat;
    }

    public int getLogin_type_user() {
        return login_type_user;
    }

    public int getRegister_type() {
        return register_type;
    }

    public String getLogin_type_code() {
        return login_type_code;
    }

    public int getArea_code() {
        return area_code;
    }

    public boolean getCaptcha_login() {
        return captcha_login;
    }

    public int getMessage_open_state() {
        return message_open_state;
    }

    public int getSearch_div_type() {
        return search_div_type;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public boolean getIs_withdraw() {
        return is_withdraw;
    }

    public int getHide_h5_close() {
        return hide_h5_close;
    }

    public List<DecorateBottomMenuModel> getDecorate_bottom_menu() {
        return decorate_bottom_menu;
    }

    public String getDecorate_bottom_default_color() {
        return decorate_bottom_default_color;
    }

    public String getDecorate_bottom_select_color() {
        return decorate_bottom_select_color;
    }
}

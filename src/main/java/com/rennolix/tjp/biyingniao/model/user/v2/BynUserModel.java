/*
 * The v2 user profile with its earnings figures; BynAccountManager saves it as JSON and, when
 * nothing is saved, returns a fresh instance, so every String getter then returns null and getId
 * returns 0.
 */
package com.rennolix.tjp.biyingniao.model.user.v2;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynUserModel {
    private int id;
    private String phone;
    private String name;
    private String avatar;
    private String recommend_code;
    /**
     * Amounts are kept as text, as the server sends them; parse them before comparing or adding.
     */
    private String balance_amount;
    private String today_pre_amount;
    private String last_month_settle_amount;
    private String this_month_pre_amount;
    private String last_month_pre_amount;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public String getToday_pre_amount() {
        return today_pre_amount;
    }

    public String getLast_month_settle_amount() {
        return last_month_settle_amount;
    }

    public String getThis_month_pre_amount() {
        return this_month_pre_amount;
    }

    public String getLast_month_pre_amount() {
        return last_month_pre_amount;
    }
}

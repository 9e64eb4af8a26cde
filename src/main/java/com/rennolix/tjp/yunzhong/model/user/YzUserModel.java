/*
 * Read-only member summary: identity (id, name, avatar, phone, recommend_code), fan count, income
 * figures, and an advertising switch with its image URL.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * The member summary (member.index).
 */
public class YzUserModel {
    private int id;
    private String name;
    private String avatar;
    private int fans;
    private String recommend_code;
    private String phone;
    /**
     * Every amount is a String, so it keeps whatever formatting the reply used and must be parsed
     * before any sum; id, fans and is_advertise are the only ints.
     */
    private String balance_amount;
    /**
     * balance_amount, today_pre_amount and the monthly amounts share names with YzUserReportModel,
     * which adds settled totals and daily order figures.
     */
    private String today_pre_amount;
    private String last_month_settle_amount;
    private String this_month_pre_amount;
    private String last_month_pre_amount;
    private int is_advertise;
    private String advertise_img_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFans() {
        return fans;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public String getPhone() {
        return phone;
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

    public int getIs_advertise() {
        return is_advertise;
    }

    public String getAdvertise_img_url() {
        return advertise_img_url;
    }
}

/*
 * Read-only income report: settled and balance amounts, this and last month's figures, and order
 * counts, estimated amounts and order prices for today and for yesterday.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * The dividend report (member.dividend).
 */
public class YzUserReportModel {
    private String has_settle_amount;
    private String balance_amount;
    private String last_month_settle_amount;
    private String this_month_pre_amount;
    private String last_month_pre_amount;
    /**
     * Order counts are ints while every amount and price is a String, so today's count of 3 plus
     * yesterday's 5 gives 8 directly, but summing amounts needs the strings parsed first.
     */
    private int today_order_count;
    private String today_pre_amount;
    private String today_order_price;
    private int yesterday_order_count;
    private String yesterday_pre_amount;
    private String yesterday_order_price;

    public String getHas_settle_amount() {
        return has_settle_amount;
    }

    public String getBalance_amount() {
        return balance_amount;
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

    public int getToday_order_count() {
        return today_order_count;
    }

    public String getToday_pre_amount() {
        return today_pre_amount;
    }

    public String getToday_order_price() {
        return today_order_price;
    }

    public int getYesterday_order_count() {
        return yesterday_order_count;
    }

    public String getYesterday_pre_amount() {
        return yesterday_pre_amount;
    }

    public String getYesterday_order_price() {
        return yesterday_order_price;
    }
}

/*
 * Supplies the earnings screen with data from the member dividend request. loadReport fetches the
 * report, parses its data into a YzUserReportModel kept in reportModel, and then calls
 * bindReportViews. The getters read their values straight from that model. The four label setters
 * drop whatever text they are given and pass fixed wording to the parent instead.
 */
package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.activity.MyEarningsActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserReportModel;

public class YzMyEarningsActivity extends MyEarningsActivity {
    /**
     * Null until the first successful dividend response; every getter below dereferences it, so
     * each one throws NullPointerException if called before then.
     */
    private YzUserReportModel reportModel;

    @Override
    protected void loadReport() {
        MemberApi.getInstance(this).getDividend(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel model) {
                reportModel = gson.fromJson(model.data, YzUserReportModel.class);
                // Runs only after reportModel is assigned, so any value read through the getters
                // comes from this response.
                bindReportViews();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure shows the server message; errors and finish do nothing, so reportModel
                // keeps its previous value.
                showToast(msg);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected String getSettledAmount() {
        return reportModel.getHas_settle_amount();
    }

    @Override
    protected String getBalanceAmount() {
        return reportModel.getBalance_amount();
    }

    @Override
    protected String getLastMonthSettledAmount() {
        return reportModel.getLast_month_settle_amount();
    }

    @Override
    protected String getThisMonthPreAmount() {
        return reportModel.getThis_month_pre_amount();
    }

    @Override
    protected String getLastMonthPreAmount() {
        return reportModel.getLast_month_pre_amount();
    }

    @Override
    protected String getTodayOrderCount() {
        // Order counts go through String.valueOf, so a count of 12 is shown as "12".
        return String.valueOf(reportModel.getToday_order_count());
    }

    @Override
    protected String getTodayPreAmount() {
        return reportModel.getToday_pre_amount();
    }

    @Override
    protected String getTodayOrderPrice() {
        return reportModel.getToday_order_price();
    }

    @Override
    protected String getYesterdayOrderCount() {
        return String.valueOf(reportModel.getYesterday_order_count());
    }

    @Override
    protected String getYesterdayPreAmount() {
        return reportModel.getYesterday_pre_amount();
    }

    @Override
    protected String getYesterdayOrderPrice() {
        return reportModel.getYesterday_order_price();
    }

    @Override
    protected void setStatHint(String statHint) {
        // The passed-in text is ignored; this setter and the three below always hand the parent
        // fixed wording.
        super.setStatHint("仅统计推广聚合CPS获得的分销佣金部分");
    }

    @Override
    protected void setTipText(String tipText) {
        super.setTipText("推广聚合CPS，客户购买后预计获得的佣金金额，只有订单完成结算后才能获得预估收益，如退款等情况，取消预估收益。");
    }

    @Override
    protected void setOrderCountLabel(String orderCountLabel) {
        super.setOrderCountLabel("推广聚合CPS订单数量");
    }

    @Override
    protected void setTotalAmountLabel(String totalAmountLabel) {
        super.setTotalAmountLabel("推广聚合CPS订单累计订单金额");
    }
}

/*
 * Shows an earnings report in three stages. initData sets the layout, initViews finds every figure
 * and label view and writes the fixed wording, and initListeners wires the back button and starts
 * loadReport. The fetch answers later: on success it parses the user model and pushes each
 * getter's string into its view, and on failure it shows a toast. Five getters read the parsed
 * model and six return an empty string here.
 */
package com.rennolix.tjp.activity;

import android.view.View;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;

/**
 * Earnings report page (我的收益). The page asks {@link #loadReport()} for the figures and shows
 * them through {@link #bindReportViews()}. Here (Biyingniao) the figures are the member's from
 * user/info, as the mine page shows them; a channel subclass loads its report and overrides the
 * getters. The four set* hooks fill the fixed wording of the page.
 */
public class MyEarningsActivity extends BaseActivity {
    /**
     * These eleven figure views are written only by bindReportViews, each from its matching
     * getter.
     */
    private TextView settledAmountTv;
    private TextView balanceAmountTv;
    private TextView lastMonthSettledTv;
    private TextView thisMonthPreTv;
    private TextView lastMonthPreTv;
    private TextView todayOrderCountTv;
    private TextView todayPreAmountTv;
    private TextView todayOrderPriceTv;
    private TextView yesterdayOrderCountTv;
    private TextView yesterdayPreAmountTv;
    private TextView yesterdayOrderPriceTv;
    /**
     * The hint, the tip and the four labels are written once by the set* hooks in initViews.
     */
    private TextView statHintTv;
    private TextView tipTv;
    private TextView todayOrderCountLabel;
    private TextView yesterdayOrderCountLabel;
    private TextView todayTotalAmountLabel;
    private TextView yesterdayTotalAmountLabel;
    /**
     * userModel stays null until a load succeeds. The getters that read it must not run before
     * then.
     */
    private BynUserModel userModel;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /** The toolbar views are looked up in loadData, before initViews sets the title. */
    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    public void initData() {
        // initViews' lookups rely on this layout being set first.
        setContentView(R.layout.my_earnings_activity);
    }

    @Override
    public void initViews() {
        setTitle("我的收益");
        settledAmountTv = findViewById(R.id.settledAmountTv);
        balanceAmountTv = findViewById(R.id.balanceAmountTv);
        lastMonthSettledTv = findViewById(R.id.lastMonthSettledTv);
        thisMonthPreTv = findViewById(R.id.thisMonthPreTv);
        lastMonthPreTv = findViewById(R.id.lastMonthPreTv);
        todayOrderCountTv = findViewById(R.id.todayOrderCountTv);
        todayPreAmountTv = findViewById(R.id.todayPreAmountTv);
        todayOrderPriceTv = findViewById(R.id.todayOrderPriceTv);
        yesterdayOrderCountTv = findViewById(R.id.yesterdayOrderCountTv);
        yesterdayPreAmountTv = findViewById(R.id.yesterdayPreAmountTv);
        yesterdayOrderPriceTv = findViewById(R.id.yesterdayOrderPriceTv);
        statHintTv = findViewById(R.id.statHintTv);
        tipTv = findViewById(R.id.tipTv);
        todayOrderCountLabel = findViewById(R.id.todayOrderCountLabel);
        yesterdayOrderCountLabel = findViewById(R.id.yesterdayOrderCountLabel);
        todayTotalAmountLabel = findViewById(R.id.todayTotalAmountLabel);
        yesterdayTotalAmountLabel = findViewById(R.id.yesterdayTotalAmountLabel);
        // The hooks run after the lookups because they write into those views. A subclass override
        // receives the same string resources.
        setStatHint(getString(R.string.mine_earnings_stat_hint));
        setTipText(getString(R.string.mine_earnings_tip));
        setOrderCountLabel(getString(R.string.mine_earnings_order_count));
        setTotalAmountLabel(getString(R.string.mine_earnings_total_amount));
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Loading starts after the back button is set, so the user can leave while it is pending.
        loadReport();
    }

    /**
     * Loads the report and calls {@link #bindReportViews()}.
     */
    protected void loadReport() {
        UserInfoRequest.getInstance(this).fetchUserInfo(new BynRequestCallback() {
            @Override
            public void onSuccess(String url, BynBaseModel model) {
                // The model is stored before binding, because the getters read it during
                // bindReportViews.
                userModel = gson.fromJson(model.data, BynUserModel.class);
                bindReportViews();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the figure views keep their previous text and userModel is left
                // unchanged.
                showToast(msg);
            }
        });
    }

    /**
     * Shows the current figures of the getters.
     */
    protected void bindReportViews() {
        // Every getter is called once per bind, so overriding a getter is enough to change what a
        // view shows.
        settledAmountTv.setText(getSettledAmount());
        balanceAmountTv.setText(getBalanceAmount());
        lastMonthSettledTv.setText(getLastMonthSettledAmount());
        thisMonthPreTv.setText(getThisMonthPreAmount());
        lastMonthPreTv.setText(getLastMonthPreAmount());
        todayOrderCountTv.setText(getTodayOrderCount());
        todayPreAmountTv.setText(getTodayPreAmount());
        todayOrderPriceTv.setText(getTodayOrderPrice());
        yesterdayOrderCountTv.setText(getYesterdayOrderCount());
        yesterdayPreAmountTv.setText(getYesterdayPreAmount());
        yesterdayOrderPriceTv.setText(getYesterdayOrderPrice());
    }

    /**
     * Left blank here; a channel subclass returns its own figure.
     */
    protected String getSettledAmount() { return ""; }

    /**
     * Reads userModel, so this only works after a successful load.
     */
    protected String getBalanceAmount() { return userModel.getBalance_amount(); }

    protected String getLastMonthSettledAmount() { return userModel.getLast_month_settle_amount(); }

    protected String getThisMonthPreAmount() { return userModel.getThis_month_pre_amount(); }

    protected String getLastMonthPreAmount() { return userModel.getLast_month_pre_amount(); }

    protected String getTodayOrderCount() { return ""; }

    protected String getTodayPreAmount() { return userModel.getToday_pre_amount(); }

    protected String getTodayOrderPrice() { return ""; }

    protected String getYesterdayOrderCount() { return ""; }

    protected String getYesterdayPreAmount() { return ""; }

    protected String getYesterdayOrderPrice() { return ""; }

    protected void setStatHint(String statHint) {
        statHintTv.setText(statHint);
    }

    protected void setTipText(String tipText) {
        tipTv.setText(tipText);
    }

    protected void setOrderCountLabel(String orderCountLabel) {
        // Today's and yesterday's rows share one wording.
        todayOrderCountLabel.setText(orderCountLabel);
        yesterdayOrderCountLabel.setText(orderCountLabel);
    }

    protected void setTotalAmountLabel(String totalAmountLabel) {
        // As with the order count label, both totals get the same text.
        todayTotalAmountLabel.setText(totalAmountLabel);
        yesterdayTotalAmountLabel.setText(totalAmountLabel);
    }
}

/*
 * Shows the user's coupon orders as a paged list with pull-to-refresh and load-more. Each page is
 * fetched through EquityApi by the current pageNum, and the response's data string is parsed with
 * Gson into YzCouponUseModel items. Page 1 replaces the list and later pages are appended to the
 * same adapter, so pageNum is the shared state that decides both which page is requested and how
 * the result is merged. Tapping an order opens CouponUseInfoActivity with that order, and tapping
 * a copy control puts its text on the clipboard.
 */
package com.rennolix.tjp.activity.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.coupon.CouponOrderAdapter;
import com.rennolix.tjp.adapter.decoration.SpacingItemDecoration;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponUseDataModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponUseModel;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.equity.EquityApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponOrderActivity extends BaseActivity {
    /**
     * The views and the adapter are created once and reused across refreshes.
     */
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
private LinearLayoutManager layoutManager;
    /**
     * Holds only the most recently parsed page, not the whole list shown; the adapter keeps the
     * accumulated items.
     */
    private List<YzCouponUseModel> couponList;
    private CouponOrderAdapter couponAdapter;
    /**
     * The page that was last requested or is being requested, starting at 1; it is rolled back
     * when a load-more request fails.
     */
    protected int pageNum = 1;
    /**
     * Captures the full generic type so Gson can build a YzCouponUseDataModel from the response
     * string.
     */
    private Type listType = new TypeToken<YzCouponUseDataModel>() {
    }.getType();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The first page is requested only after super.onCreate returns, and with no loading
        // dialog.
        reloadFirstPage(false);
    }
    @Override
    public void initData() {
        setContentView(R.layout.coupon_order_activity);
    }

    @Override
    public void initViews() {
        setTitle("卡券订单");
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);

        refreshLayout = findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset to page 1 so showCoupons replaces the items instead of appending; the
                // refresh indicator is closed right away rather than when the response arrives.
                reloadFirstPage(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request so that requestCoupons asks for the next page and
                // showCoupons takes the append branch.
                pageNum = pageNum + 1;
                requestCoupons();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }


    // Reloads from the first page, optionally showing a loading dialog.
    protected void reloadFirstPage(boolean showLoading) {
        if (showLoading) {
            showLoading("加载中...");
        }
        pageNum = 1;
        requestCoupons();
    }

    /**
     * Sends one request for pageNum and routes the outcome: success goes to showCoupons, while
     * error and failure undo a load-more step.
     */
    private void requestCoupons() {
        EquityApi.getInstance(this).fetchEquityOrders(pageNum, new ApiCallback() {
            @Override
            public void onSuccess(String json, YzBaseModel model) {
                // The model's data field is itself a JSON string and is parsed a second time in
                // parseCoupons.
                showCoupons(model.data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Undoes the increment from onLoadMore so the same page is asked for again, e.g. a
                // failed page 3 sets pageNum back to 2 and the next load-more retries 3; page 1 is
                // never lowered below 1.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                showToast(msg);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog that reloadFirstPage(true) may have opened.
                hideLoading();
            }

            @Override
            public void onFailure(String failureMsg) {
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }
        });
    }

    protected List<YzCouponUseModel> parseCoupons(String json) {
        YzCouponUseDataModel dataModel = gson.fromJson(json, listType);
        // A missing data list becomes an empty list, so callers can check size() without a null
        // check.
        return dataModel.getData() == null ? new ArrayList<YzCouponUseModel>() : dataModel.getData();
    }

    private void showCoupons(String json) {
        couponList = parseCoupons(json);
        // An empty page after page 1 means there is nothing more to load, so the adapter is left
        // as it is; an empty page 1 still reaches the adapter and clears it.
        if(couponList.size() == 0 && pageNum > 1){
            showToast("暂无数据");
            return;
        }
        // The first successful response creates the adapter and attaches it; every later response
        // reuses it.
        if (couponAdapter == null) {
            couponAdapter = new CouponOrderAdapter(this, couponList, adapterListener);
            recyclerView.setAdapter(couponAdapter);
        } else {
            if (pageNum <= 1) {
                couponAdapter.setItems(couponList);
            } else {
                for (YzCouponUseModel model : couponList) {
                    couponAdapter.addItem(model);
                }
            }
            couponAdapter.notifyDataSetChanged();
        }
    }
    private CouponOrderAdapter.OnCouponClickListener adapterListener = new CouponOrderAdapter.OnCouponClickListener() {
        @Override
        public void onItemClick(int position, YzCouponUseModel model) {
            Map<String, Object> extras = new HashMap<>();
            // Key "0" is the key that CouponUseInfoActivity reads in onCreate to get the order.
            extras.put("0", model);
            launchActivityWithExtras(CouponUseInfoActivity.class, false, extras);
        }

        @Override
        public void onCopyClick(int position, String txt) {
            // The success toast appears only when the copy reports true.
            if (BynUtils.copyToClipboard(CouponOrderActivity.this, txt)) {
                showToast("复制成功");
            }
        }
    };
}

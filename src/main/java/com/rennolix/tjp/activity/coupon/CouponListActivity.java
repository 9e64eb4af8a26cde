/*
 * Lists the coupons of one category page by page, with pull-to-refresh and load-more. refreshData
 * restarts at page 1 and load-more advances pageNum; both go through loadCoupons. bindCoupons
 * parses each reply and either builds the adapter, appends to it or replaces its contents. pageNum
 * is the shared cursor: it is rolled back when a request fails and left in place when a page comes
 * back empty. Tapping a coupon opens CouponInfoActivity.
 */
package com.rennolix.tjp.activity.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.coupon.CouponListAdapter;
import com.rennolix.tjp.adapter.decoration.CouponListDivider;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.service.coupon.BynCouponApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponDataModelV3;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 卡券列表
 */
public class CouponListActivity extends BaseActivity {
    //卡券分类id
    private int categoryId;
    //标题
    private String title, categoryName;
    //卡券列表
    private RecyclerView recyclerView;
    //刷新控件
    private TwinklingRefreshLayout refreshLayout;
    //分页加载，初始化页码
    protected int pageNum = 1;
    //数据列表类型
    private Type listType = new TypeToken<BynCouponDataModelV3>() {
    }.getType();
    //卡券分页数据实体对象
    private BynCouponDataModelV3 couponData;
    //卡券列表
    private List<BynCouponModelV3> coupons;
    //卡券列表适配器
    private CouponListAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Key "0" is the title, key "1" is the category id (default 0), and key "2" is the
        // brand logo (categoryName). The list is loaded after super.onCreate so that refreshLayout and
        // recyclerView already exist.
        title = getIntent().getStringExtra("0");
        categoryId = getIntent().getIntExtra("1", 0);
        categoryName = getIntent().getStringExtra("2");
        super.onCreate(savedInstanceState);
        // The first load passes false, so no loading dialog is shown.
        refreshData(false);
    }

    @Override
    public void initData() {
        setContentView(R.layout.coupon_list_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle(title);
        refreshLayout = findViewById(R.id.twinklingRefreshLayout);
        // A ProgressLayout replaces the refresh header so its spinner uses the text_color_6
        // colour.
        ProgressLayout headView = new ProgressLayout(this);
        headView.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_color_6));
        refreshLayout.setHeaderView(headView);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CouponListDivider(this));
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
                // The refresh indicator is closed right away, before the request answers, so it
                // does not wait for the new data.
                refreshData(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advances the page before the request; loadCoupons rolls it back if the request
                // fails.
                pageNum += 1;
                loadCoupons();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 刷新页面数据
     *
     * @param showHint 是否显示加载框
     */
    protected void refreshData(boolean showHint) {
        if (showHint) {
            showLoading("加载中...");
        }
        // Load-more is re-enabled because an empty page turns it off in bindCoupons; a refresh
        // gives it another chance from page 1.
        refreshLayout.setEnableLoadmore(true);
        pageNum = 1;
        loadCoupons();
    }

    /**
     * 加载卡券列表
     */
    private void loadCoupons() {
        // Requests the page held in pageNum for categoryId.
        BynCouponApi.getInstance(this).fetchCoupons(pageNum, categoryId, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, BynBaseModel baseModel) {
                bindCoupons(baseModel.data);
            }

            @Override
            public void onFailure(String message) {
                // Undoes the advance from onLoadMore so the same page is retried: if page 3 fails,
                // pageNum returns to 2 and the next load-more asks for 3 again. Page 1 is never
                // decremented.
                if (pageNum > 1) pageNum -= 1;
            }

            @Override
            public void onError(int code, String message) {
                if (pageNum > 1) pageNum -= 1;
                showToast(message);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, hiding the dialog even when refreshData did
                // not show one.
                hideLoading();
            }
        });
    }

    /**
     * 绑定卡券列表数据
     *
     * @param data JSON格式的分页数据
     */
    private void bindCoupons(String data) {
        couponData = gson.fromJson(data, listType);
        // A missing data list is treated as empty.
        if (couponData.getData() == null) {
            coupons = new ArrayList<>();
        } else {
            coupons = couponData.getData();
        }
        // An empty page shows a toast and turns off load-more but leaves the shown list as it was;
        // pageNum keeps the empty page number until refreshData resets it.
        if (coupons.size() == 0) {
            showToast("暂无数据");
            refreshLayout.setEnableLoadmore(false);
            return;
        }
        if (couponAdapter == null) {
            // The first non-empty page creates the adapter, whatever its page number.
            couponAdapter = new CouponListAdapter(this, coupons, categoryName, itemClickListener);
            recyclerView.setAdapter(couponAdapter);
        } else {
            // Later pages are appended item by item, while page 1 replaces the whole list, so a
            // refresh drops pages loaded before.
            if (pageNum > 1) {
                for (BynCouponModelV3 item : coupons) {
                    couponAdapter.addCoupon(item);
                }
            } else {
                couponAdapter.setCoupons(coupons);
            }
            // Both the append path and the replace path end in a full rebind.
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 卡券项点击监听
     */
    private CouponListAdapter.CouponItemClickListener itemClickListener = new CouponListAdapter.CouponItemClickListener() {
        @Override
        public void itemCallback(int position, BynCouponModelV3 item) {
            Map<String, Object> map = new HashMap<>();
            // CouponInfoActivity reads key "0" as the coupon id and key "1" as the brand logo URL,
            // and categoryName holds that logo.
            map.put("0", item.getId());
            map.put("1", categoryName);
            launchActivityWithExtras(CouponInfoActivity.class, false, map);
        }
    };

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
}

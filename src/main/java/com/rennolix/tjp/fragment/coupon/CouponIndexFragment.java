/*
 * Builds the coupon home screen from one request that returns hot brands and coupon categories.
 * The list shows a header (hot brand grid plus a row of category tags) followed by one row per
 * category. A second tag row, hosted by the child CouponCategoryTagFragment inside stickyHeader,
 * appears when the header scrolls up past its tag row and hides when that row comes back.
 * Scrolling keeps both tag rows on the topmost category, and tapping a tag in either row jumps to
 * that category. Pull-to-refresh re-requests the index and rebuilds the adapter.
 */
package com.rennolix.tjp.fragment.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.coupon.CouponListActivity;
import com.rennolix.tjp.activity.coupon.CouponOrderActivity;
import com.rennolix.tjp.adapter.brand.BrandAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.view.coupon.CouponCategoryTagView;
import com.rennolix.tjp.yunzhong.adapter.coupon.CouponCategoryAdapter;
import com.rennolix.tjp.yunzhong.adapter.coupon.CouponHotAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.equity.EquityApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponBrandModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponCategoryModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponIndexModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponIndexFragment extends BaseFragment {
    protected TwinklingRefreshLayout refreshLayout;
    protected CouponCategoryTagFragment categoryFragment;
    protected RecyclerView recyclerView;
    /**
     * Inflated once in buildHeaderView and reused across refreshes; only its contents are rebound.
     */
    View headerView;
    RecyclerView hotBrandRecyclerView;
    LinearLayout headerLinear;
    private LinearLayout stickyHeader;
    CouponCategoryTagView categoryTagView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Refreshed by computeScrollOffset on each scroll: the height of the first visible row, the
     * height of that row's tag bar (0 if it has none), and that row's list position.
     */
    private int itemHeight = 0, headerHeight = 0, firstVisiblePosition;
    private YzCouponIndexModel indexData;
    private CouponHotAdapter hotAdapter;
    private FragmentManager fragmentManager;
    private CouponCategoryAdapter categoryAdapter;
    private List<YzCouponCategoryModel> categories;
    private Type indexType = new TypeToken<YzCouponIndexModel>(){}.getType();

    @Override
    public int getLayoutId() {
        return R.layout.coupon_index_fragment;
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) v.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(header);
        // Load-more is turned off because the whole index arrives in one response.
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        fragmentManager = getChildFragmentManager();
        stickyHeader = (LinearLayout) v.findViewById(R.id.headerLin);
        // The tag fragment is looked up, not added here, and it gets the same tag listener as the
        // header's tag row so both rows behave alike.
        categoryFragment = (CouponCategoryTagFragment) fragmentManager.findFragmentById(R.id.couponCategoryTagFragment);
        assert categoryFragment != null;
        categoryFragment.setOnTagClickListener(tagSelectListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {
        setStatusBarColor(R.color.bg_color_2, false);
        setTitle("我的卡券");
        setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setRightText("订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(CouponOrderActivity.class);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh passes false, so no loading dialog appears over the pull indicator.
                requestIndex(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.finishLoadmore();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Besides returning the offset, computeScrollOffset updates itemHeight,
                // headerHeight and firstVisiblePosition, which the checks below read.
                int top = CouponIndexFragment.this.computeScrollOffset();
                // Pin the category bar once the list header's tag row scrolls out of view
                if(dy > 0) {
                    // Example: with a 600 px header whose tag bar is 100 px tall, scrolling down
                    // shows the bar for offsets 500 to 700, or as soon as any row past the header
                    // is first.
                    if((top >= itemHeight - headerHeight && top <= itemHeight + headerHeight)
                            || firstVisiblePosition > 0){
                        CouponIndexFragment.this.showStickyHeader();
                    }
                }else{
                    // When scrolling up, the bar is hidden only while the header is the first row
                    // and the offset is at most itemHeight - headerHeight (500 in the example
                    // above).
                    if(top <= itemHeight - headerHeight && firstVisiblePosition == 0) {
                        CouponIndexFragment.this.hideStickyHeader();
                    }
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(manager != null) {
                    // Keeps both tag rows on the topmost visible category; list position 0 is the
                    // header, so category n sits at position n + 1.
                    int topPos = manager.findFirstVisibleItemPosition();
                    CouponIndexFragment.this.selectCategory(Math.max(topPos - 1, 0), false);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        loadFirstPage();
    }

    private void showStickyHeader() {
        // Visibility changes only on a real transition, since onScrolled calls this on every
        // scroll event.
        if(stickyHeader.getVisibility() == View.GONE) {
            stickyHeader.setVisibility(View.VISIBLE);
        }
    }

    private void hideStickyHeader() {
        if(stickyHeader.getVisibility() == View.VISIBLE) {
            stickyHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Estimates scroll distance as position times the first visible row's height minus that row's
     * top; for example, position 0 with top -250 gives 250. The formula treats earlier rows as
     * having the same height. It returns 0 when there is no layout manager or view, or when any
     * exception is thrown.
     */
    private int computeScrollOffset() {
        try{
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View mCurrentView;
            if(manager != null ){
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
                mCurrentView = manager.findViewByPosition(firstVisiblePosition);
                if(mCurrentView != null) {
                    itemHeight = mCurrentView.getHeight();
                    // Rows without a headerLin view leave headerHeight at 0.
                    LinearLayout itemLinear = (LinearLayout) mCurrentView.findViewById(R.id.headerLin);
                    headerHeight = 0;
                    if(itemLinear != null)headerHeight = itemLinear.getHeight();
                    return firstVisiblePosition * itemHeight - mCurrentView.getTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    private void loadFirstPage() {
        requestIndex(false);
    }

    /**
     * isShenwu only decides whether a loading dialog is shown; both calls in this class pass
     * false.
     */
    public void requestIndex(boolean isShenwu) {
        if(isShenwu) {
            showLoading("加载中...");
        }
        EquityApi.getInstance(getContext()).fetchEquity(new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel yzBaseModel) {
                bindIndexData(yzBaseModel.data);
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    private void bindIndexData(String data) {
        // The 5-column manager for the hot brand grid is created once, before the empty-data
        // check. It must exist before buildHeaderView gives it to the header's RecyclerView.
        if(gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 5);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        }
        // Empty data leaves the current adapter and header as they are.
        if(TextUtils.isEmpty(data)) return;
        indexData = gson.fromJson(data, indexType);
        if(indexData.getCategory() == null) {
            categories = new ArrayList<>();
        } else {
            categories = indexData.getCategory();
        }
        // Each successful load builds a new category adapter and header wrapper around the same
        // reused header view.
        categoryAdapter = new CouponCategoryAdapter(getContext(), categories, brandClickListener);
        HeaderWrapperAdapter headerAddRecyclerViewAdapter = new HeaderWrapperAdapter(categoryAdapter);
        headerAddRecyclerViewAdapter.addHeaderView(buildHeaderView());
        recyclerView.setAdapter(headerAddRecyclerViewAdapter);
    }

    /**
     * Shared by the header's tag row and the sticky fragment's tag row, so a tap in either does
     * the same thing.
     */
    protected CouponCategoryTagView.OnTagClickListener tagSelectListener = new CouponCategoryTagView.OnTagClickListener() {
        @Override
        public void onTagClick(int pos) {
            // Tag n is category n, which sits below the header at list position n + 1.
            recyclerView.scrollToPosition(pos + 1);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // An offset of 0 puts the target row's top at the list's top, whereas scrollToPosition
            // alone only brings the row into view.
            manager.scrollToPositionWithOffset(pos + 1, 0);
            // Every tag lands beyond the header, so the sticky bar is shown at once instead of
            // waiting for onScrolled.
            if(pos >= 0) {
                showStickyHeader();
            }
            selectCategory(pos, false);
        }
    };

    private BrandAdapter.BrandClickListener<YzCouponBrandModel> brandClickListener = new BrandAdapter.BrandClickListener<YzCouponBrandModel>() {
        @Override
        public void onBrandClick(int itemPosition, YzCouponBrandModel data) {
            Map<String, Object> args = new HashMap<>();
            // The brand's name, id and logo go under keys "0", "1" and "2" of CouponListActivity's
            // extras.
            args.put("0", data.getName());
            args.put("1", data.getId());
            args.put("2", data.getLogo());
            launchActivityWithExtras(CouponListActivity.class, false, args);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private View buildHeaderView() {
        // Views are looked up only on the first build. The finally block rebinds brands, category
        // tags and the sticky fragment on every call, even when inflating throws.
        try{
            if(headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.coupon_header_view, null);
                FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(headerParams);
                hotBrandRecyclerView = (RecyclerView) headerView.findViewById(R.id.couponHotBrandRecyclerView);
                hotBrandRecyclerView.setLayoutManager(gridLayoutManager);
                headerLinear = (LinearLayout) headerView.findViewById(R.id.headerLin);
                categoryTagView = (CouponCategoryTagView) headerView.findViewById(R.id.couponCategoryTagView);
                categoryTagView.setOnTagClickListener(tagSelectListener);
            }
        }catch (Exception e) {e.printStackTrace();} finally {
            bindHotBrands();
            bindCategoryTags();
            bindCategoryFragment();
        }
        return headerView;
    }

    private void bindHotBrands() {
        // A missing or empty hot list leaves the grid's previous adapter in place.
        if(indexData.getHot() != null && indexData.getHot().size() > 0) {
            hotAdapter = new CouponHotAdapter(getContext(), indexData.getHot(), brandClickListener);
            hotBrandRecyclerView.setAdapter(hotAdapter);
        }
    }

    private void bindCategoryTags() {
        if(indexData.getCategory() != null && indexData.getCategory().size() > 0) {
            // The header's tag bar is shown only when there are categories to show.
            headerLinear.setVisibility(View.VISIBLE);
            categoryTagView.setCategories(indexData.getCategory());
        } else {
            headerLinear.setVisibility(View.GONE);
        }
    }

    private void bindCategoryFragment() {
        // With no categories, the sticky fragment keeps whatever it showed before.
        if(indexData.getCategory() != null && indexData.getCategory().size() > 0) {
            categoryFragment.setCategories(indexData.getCategory());
        }
    }

    /**
     * tellYou reaches only the sticky fragment's selectTag; the header's tag row is always called
     * with false.
     */
    public void selectCategory(int position, boolean tellYou) {
        if(categoryTagView != null) {
            categoryTagView.selectTag(position, false);
        }
        if(categoryFragment != null)categoryFragment.selectTag(position, tellYou);
    }
}

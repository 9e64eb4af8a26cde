/*
 * Shows a paged, pull-to-refresh list of goods fetched through the Byn APIs, and is the base that
 * channel list fragments extend by overriding requestGoods. A load runs loadData or load-more,
 * then loadWithFilter, then requestGoods, then onSuccess, then handleGoodsResponse, then
 * parseGoods, then refreshAdapter. pageIndex, currentFilter and searchKeyword are shared state
 * that is read when the request is made. A filter keyword typed in either the in-list header
 * filter view or the sticky filter fragment updates both and reloads from page one. Scrolling
 * computes an approximate offset that toggles a back-to-top button and a floating copy of the
 * filter bar.
 */
package com.rennolix.tjp.fragment.goods;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.adapter.category.CategoryBannerAdapter;
import com.rennolix.tjp.adapter.goods.GoodsAdapter2;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsItemDecoration;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.rennolix.tjp.fragment.home.GoodsFilterFragment;
import com.rennolix.tjp.view.goods.GoodsFilterView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListFragment extends BaseFragment implements View.OnClickListener, BynRequestCallback {
    /**
     * Holds the keyword for type 1. For types 0 and 2 requestGoods parses it with
     * Integer.parseInt, so those types need digits here or a NumberFormatException is thrown.
     */
    protected String searchKeyword;
    /**
     * Selects the request in requestGoods; it is read from argument "0" and falls back to 1
     * (keyword request) when the key is absent.
     */
    protected int requestType;
    private DataEmptyFragment emptyDataFragment;
    private GoodsAdapter2 goodsAdapter;
    /**
     * Gson target type; the anonymous TypeToken subclass is how Gson obtains a Type object at
     * runtime.
     */
    private final Type goodsDataType = new TypeToken<BynGoodsDataV3>() {
    }.getType();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * One-based page number: loadData resets it to 1, load-more increments it before requesting,
     * and onError/onFailure step it back after a later page fails.
     */
    protected int pageIndex = 1;
    private RecyclerView recyclerView;
    private ImageButton topButton;
    private float screenHeight;
    /**
     * itemHeight, headerHeight and firstVisiblePosition are filled by computeScrollY from the
     * first visible row on each scroll, and the scroll listener reads them right afterwards.
     */
    private int itemHeight = 0;
    private int headerHeight = 0;
    private int firstVisiblePosition;
    private LinearLayout headerLayout;
    /**
     * Filter keyword sent with every request; the empty string means no filter.
     */
    protected String currentFilter = "";
    private FragmentManager fragmentManager;
    private GoodsFilterFragment goodsFilterFragment;
    View headerView;
    GoodsFilterView filterView;
    RecyclerView categoryRecyclerView;
    int startPage = 1;
    /**
     * Shared by the header's GoodsFilterView and the sticky GoodsFilterFragment. A keyword entered
     * in either one syncs both views, becomes currentFilter and reloads from page 1.
     */
    private final GoodsFilterView.FilterChangeListener filterListener = new GoodsFilterView.FilterChangeListener() {
        @Override
        public void onKeywordChanged(String keyword) {
            updateFilterText(keyword, false);
            currentFilter = keyword;
            loadData(false);
        }

        @Override
        public void onTypeChanged(int type) {
            onFilterTypeChanged(type);
        }
    };

    private final CategoryBannerAdapter.CategoryBannerCallback categoryListener = new CategoryBannerAdapter.CategoryBannerCallback() {
        @Override
        public void onCategoryClick(int position, BynCategoryModelV3 model) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", model);
            launchActivityWithExtras(GoodsListByCategoryActivity.class, false, map);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.home_category_fragment;
    }

    @Override
    public void initData() {
        // Under any other host searchActivity stays null, which turns off the keyword checks in
        // onResume and makes getSearchKeyword return an empty string.
        if (getActivity() instanceof GoodsListBySearchActivity) {
            this.searchActivity = (GoodsListBySearchActivity) getActivity();
        }
        assert getArguments() != null;
        // Keys "0" and "1" match the bundle that GoodsMallFragment builds for its pages.
        this.requestType = getArguments().getInt("0", 1);
        this.searchKeyword = getArguments().getString("1", "");
        // Kept in pixels; the scroll listener shows the top button once the list has moved half of
        // this value.
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        this.refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        this.refreshLayout.setHeaderView(headerView);
        fragmentManager = getChildFragmentManager();
        headerLayout = view.findViewById(R.id.headerLin);
        // The sticky filter bar is a child fragment declared in the layout, so it has to be found
        // there before its listener and type are set.
        goodsFilterFragment = (GoodsFilterFragment) fragmentManager.findFragmentById(R.id.goodsFilterFragment);
        assert goodsFilterFragment != null;
        goodsFilterFragment.setFilterListener(filterListener);
        // getSpanCount returns 0 here; a subclass can override it to give both filter views
        // another type.
        goodsFilterFragment.setFilterType(getSpanCount());
        View.inflate(getContext(), R.layout.category_header_view, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        // A LinearLayoutManager is required because computeScrollY casts the layout manager to it.
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.addItemDecoration(new GoodsItemDecoration(getContext()));
        topButton = view.findViewById(R.id.topBtn);
    }


    /**
     * Relies on refreshLayout, recyclerView and topButton assigned in bindView, so it must run
     * after bindView.
     */
    @Override
    public void initParams() {
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts from page 1 with the current filter. The indicator is
                // closed as soon as the request call returns, not when onSuccess runs.
                loadData(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before requesting so that requestGoods reads the next page;
                // onError and onFailure undo the step.
                pageIndex += 1;
                loadWithFilter(currentFilter);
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
                // This call also refreshes firstVisiblePosition, itemHeight and headerHeight,
                // which the checks below read, so it has to run first.
                int scrollDistance = computeScrollY();
                // The cast applies to screenHeight before the division, so this is integer
                // division: a 1921-pixel screen gives 960.
                if (scrollDistance >= (int) screenHeight / 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
                //下滑经过头部时显示悬浮筛选栏，上滑回到头部以上时隐藏
                if (dy > 0) {
                    // Downward scroll: show the floating bar when the offset is within
                    // headerHeight of itemHeight, or once a later row is first visible. For
                    // example, itemHeight 800 and headerHeight 100 show it for offsets 700 to 900.
                    if ((scrollDistance >= itemHeight - headerHeight && scrollDistance <= itemHeight + headerHeight) || firstVisiblePosition > 0) {
                        showHeader();
                    }
                } else {
                    // Upward scroll or dy of 0: hide the bar only while the first row is still
                    // first visible and the offset is at or below itemHeight minus headerHeight,
                    // e.g. 700 or less with the numbers above.
                    if (scrollDistance <= itemHeight - headerHeight && firstVisiblePosition == 0) {
                        hideHeader();
                    }
                }

            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to adapter position 0 without animation.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Checks the current visibility first, so repeated scroll events only change it on a real
     * transition.
     */
    private void showHeader() {
        if (headerLayout.getVisibility() == View.GONE) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideHeader() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // The first load happens here, at page 1 and without the loading dialog.
        loadData(false);
    }


    /**
     * refreshHeader only decides whether the loading dialog appears, and onRequestComplete hides
     * it. Every call restarts at page 1.
     */
    protected void loadData(boolean refreshHeader) {
        if (refreshHeader) {
            showLoading("加载中...");
        }
        this.pageIndex = 1;
        loadWithFilter(currentFilter);
    }

    /**
     * Stores the filter first because requestGoods reads currentFilter instead of taking it as an
     * argument.
     */
    private void loadWithFilter(String filter) {
        this.currentFilter = filter;
        requestGoods();
    }

    /**
     * Base dispatch through BynGoodsApi, passing this fragment as the callback so results come
     * back to onSuccess, onError or onFailure. Types 0 and 2 parse searchKeyword into an integer
     * id, type 1 sends it as text, and any other type sends nothing.
     */
    public void requestGoods() {
        switch (this.requestType) {
            case 0:
                BynGoodsApi.getInstance(getContext()).requestGoodsByCategory(pageIndex, Integer.parseInt(searchKeyword), currentFilter, GoodsListFragment.this);
                break;
            case 1:
                BynGoodsApi.getInstance(getContext()).requestGoodsByKeyword(pageIndex, searchKeyword, currentFilter, GoodsListFragment.this);
                break;
            case 2:
                BynGoodsApi.getInstance(getContext()).requestGoodsByTopic(pageIndex, Integer.parseInt(searchKeyword), currentFilter, GoodsListFragment.this);
                break;
            default:
                break;
        }
    }


    /**
     * Overridable parsing. A response whose data list is null yields an empty list, which
     * handleGoodsResponse treats as no results on page 1.
     */
    protected List<BynGoodsModelV3> parseGoods(String data) {
        BynGoodsDataV3 model = gson.fromJson(data, goodsDataType);
        if (model.getData() == null) {
            return new ArrayList<>();
        } else {
            return model.getData();
        }
    }

    /**
     * Latest parsed page, which refreshAdapter uses to create, replace or append list data.
     */
    private List<BynGoodsModelV3> goodsList;

    /**
     * Toggles the empty-state fragment in the base error frame, then updates the list. A first
     * page with no goods adds DataEmptyFragment and shows the error view. A first page with goods,
     * or any later page even if it is empty, removes that fragment and hides the view.
     */
    private void handleGoodsResponse(String data) {
        goodsList = parseGoods(data);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (pageIndex == 1) {
            if (goodsList == null || goodsList.isEmpty()) {
                // The add only runs while the empty fragment is detached, so repeated empty first
                // pages never add it twice; the final refreshAdapter still clears the list in that
                // case.
                if (!getEmptyDataFragment().isAdded()) {
                    goodsList = new ArrayList<>();
                    fragmentTransaction.add(getErrorFrame().getId(), getEmptyDataFragment());
                    // commitAllowingStateLoss does not throw if state was already saved, at the
                    // cost of this change being lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    setErrorViewVisibility(View.VISIBLE);
                    refreshAdapter();
                }
            } else {
                fragmentTransaction.remove(getEmptyDataFragment());
                fragmentTransaction.commitAllowingStateLoss();
                setErrorViewVisibility(View.GONE);
            }
        } else {
            fragmentTransaction.remove(getEmptyDataFragment());
            fragmentTransaction.commitAllowingStateLoss();
            setErrorViewVisibility(View.GONE);
        }
        // Runs on every path, so an empty first page empties the list.
        refreshAdapter();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter2(getContext(), goodsList, goodsItemListener);
            HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(goodsAdapter);
            headerAdapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(headerAdapter);
        } else {
            if (pageIndex > 1) {
                for (BynGoodsModelV3 model : goodsList) {
                    goodsAdapter.addItem(model);
                }
            } else {
                goodsAdapter.setData(goodsList);
            }
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    protected View createHeaderView() {
        if (headerView == null) {
            headerView = LinearLayout.inflate(getContext(), getHeaderLayoutId(), null);
            // Width matches the list and height follows the content.
            headerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            filterView = headerView.findViewById(R.id.goodsFilterView);
            filterView.setType(getSpanCount());
            categoryRecyclerView = headerView.findViewById(R.id.categoryRecyclerView);
            bindFilterView();
        }
        updateFilterText(currentFilter, false);
        return headerView;
    }

    private void bindFilterView() {
        filterView.setFilterListener(filterListener);
    }


    /**
     * filterView exists only after the header is created and goodsFilterFragment only after
     * bindView, hence the null checks. hideByKeyboard reaches only the sticky fragment, while the
     * header view always gets false.
     */
    public void updateFilterText(String filter, boolean hideByKeyboard) {
        if (filterView != null) {
            filterView.setKeyword(filter, false);
        }
        if (goodsFilterFragment != null) {
            goodsFilterFragment.applyKeyword(filter, hideByKeyboard);
        }

    }


    /**
     * Estimates the vertical offset as the first visible position times that row's height, minus
     * the row's top. This assumes rows of equal height: position 2, height 300 and top -50 give
     * 650. Returns 0 when there is no layout manager or visible view, or on any exception such as
     * a failed cast.
     */
    private int computeScrollY() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstVisibleView != null) {
                    itemHeight = firstVisibleView.getHeight();
                    LinearLayout headerLin = firstVisibleView.findViewById(R.id.headerLin);
                    // A row without a headerLin counts as 0, so the show band for the floating bar
                    // narrows to exactly itemHeight.
                    headerHeight = headerLin != null ? headerLin.getHeight() : 0;
                    return firstVisiblePosition * itemHeight - firstVisibleView.getTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onSuccess(String tag, BynBaseModel model) {
        // A page left (or turned with the screen) before its goods arrive has no context to show them.
        if (getContext() == null) {
            return;
        }
        // model.data is the raw JSON text passed on to parseGoods.
        handleGoodsResponse(model.data);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Undoes the load-more increment so the next load-more asks for the same page again; page
        // 1 never drops below 1.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    public void onFailure(String message) {
        // Same page rollback as onError, for failed requests.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    public void onEmpty(String message) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public void handleEvent(Object event) {
        // The event must be a String keyword. The new keyword reloads from page 1 and keeps the
        // current filter.
        searchKeyword = (String) event;
        loadData(false);
    }

    /**
     * Filter type given to both filter views; 0 in this class.
     */
    protected int getSpanCount() {
        return 0;
    }

    @Override
    public void onRequestComplete() {
        // Closes the dialog opened by loadData(true) or onResume.
        hideLoading();
    }


    private final GoodsItemCallback goodsItemListener = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            // Extras keys "0", "1" and "2" carry the platform, item and activity ids to
            // GoodsInfoActivity.
            Map<String, Object> map = new HashMap<>();
            map.put("0", model.getPlatform_id());
            map.put("1", model.getItem_id());
            map.put("2", model.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, map);
        }
    };

    /**
     * Reads the host search activity's current keyword, or returns an empty string when there is
     * no such host.
     */
    public String getSearchKeyword() {
        if (searchActivity != null) {
            return searchActivity.getKeyword();
        } else {
            return "";
        }
    }

    @Override
    public boolean hasErrorView() {
        return true;
    }

    @Override
    public void onRequestStart() {
    }

    private GoodsListBySearchActivity searchActivity;

    @Override
    public void onResume() {
        // On a search screen an empty keyword only shows a warning. A keyword different from the
        // loaded one is adopted and reloaded with the dialog shown, and an unchanged keyword
        // causes no refetch when the page returns.
        if (searchActivity != null) {
            if (TextUtils.isEmpty(getSearchKeyword())) {
                showToast("请先输入关键词");
            } else {
                if (!getSearchKeyword().equals(searchKeyword)) {
                    searchKeyword = getSearchKeyword();
                    showLoading("加载中...");
                    loadData(false);
                }
            }
        }
        super.onResume();
    }

    /**
     * Created once and reused, so isAdded and remove in handleGoodsResponse act on the same
     * instance. Argument "0" is the image and "1" is the message.
     */
    private BaseToolbarFragment getEmptyDataFragment() {
        if (emptyDataFragment == null) {
            emptyDataFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "很遗憾，没有找到此商品");
            emptyDataFragment.setArguments(bundle);
            emptyDataFragment.setEmptyClickListener(emptyDataListener);
        }
        return emptyDataFragment;
    }

    private final DataEmptyFragment.EmptyClickListener emptyDataListener = new DataEmptyFragment.EmptyClickListener() {
        @Override
        public void onEmptyClick() {
            // Retrying from the empty state shows the loading dialog and restarts at page 1.
            pageIndex = 1;
            loadData(true);
        }
    };

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Layout inflated for the list header; it must contain goodsFilterView, because setType is
     * called on that view right after inflation.
     */
    protected int getHeaderLayoutId() {
        return R.layout.category_banner_view;
    }

    public void onFilterTypeChanged(int type) {

    }
}

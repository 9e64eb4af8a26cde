/*
 * Shows a paged, pull-to-refresh list of goods for the category passed in the arguments under key
 * "0", topped by a banner of sub-categories and a keyword filter. Keyword changes from either
 * filter view, and pull-to-refresh, go through reloadGoods, which resets to page 1. Load-more
 * raises the shared pageNumber, and showGoods reads that same field to decide whether results
 * replace or extend the list. Scrolling estimates an offset that toggles a back-to-top button and
 * a floating header layout. bindView must run before initParams, and initData before
 * initListeners, because each reads fields the earlier one sets.
 */
package com.rennolix.tjp.fragment.home;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.category.CategoryBannerAdapter;
import com.rennolix.tjp.adapter.goods.GoodsAdapter2;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsItemDecoration;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.view.goods.GoodsFilterView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCategoryFragment extends BaseWebFragment implements View.OnClickListener {

    private BynCategoryModelV3 category;
    /**
     * Page of the most recent request, starting at 1. Reloads reset it to 1, and load-more raises
     * it before requesting.
     */
    private int pageNumber = 1;
    private LinearLayout headerLayout;
    private RecyclerView goodsRecycler;
    private ImageButton topButton;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Screen height in pixels, read in initData. Half of it is the scroll offset at which the
     * back-to-top button appears, e.g. 960 on a 1920-pixel screen.
     */
    private float screenHeight;
    private GoodsAdapter2 goodsAdapter;
    private final Type goodsDataType = new TypeToken<BynGoodsDataV3>(){}.getType();
    /**
     * Keyword sent with every goods request; it stays empty until a filter view reports a change.
     */
    private String keyword = "";
    private GoodsFilterFragment filterFragment;
    /**
     * headerHeight, headerOffset and firstVisiblePosition are rewritten by computeScrollOffset on
     * every scroll and read straight after it to decide header visibility.
     */
    private int headerHeight = 0;
    private int headerOffset = 0;
    private int firstVisiblePosition = 0;
    /**
     * The child filter fragment and the banner's filter view share this listener, so a change in
     * either pushes the keyword to both views and then reloads page 1.
     */
    private final GoodsFilterView.FilterChangeListener filterListener = new GoodsFilterView.FilterChangeListener() {
        @Override
        public void onKeywordChanged(String keyword) {
            // applyFilter gets the new keyword as an argument, so it does not depend on the field
            // being updated first.
            applyFilter(keyword, false);
            GoodsCategoryFragment.this.keyword = keyword;
            reloadGoods(false);
        }

        // Type changes are ignored; only keyword changes reload.
        @Override
        public void onTypeChanged(int type) {

        }
    };


    /**
     * Opens the per-category goods list with the tapped sub-category as extra "0".
     */
    private final CategoryBannerAdapter.CategoryBannerCallback categoryCallback = new CategoryBannerAdapter.CategoryBannerCallback() {
        @Override
        public void onCategoryClick(int position, BynCategoryModelV3 category) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", category);
            launchActivityWithExtras(GoodsListByCategoryActivity.class, false, extras);
        }
    };

    /**
     * Platform id, item id and activity id go under keys "0", "1" and "2"; the detail screen must
     * read them by those keys.
     */
    private final GoodsItemCallback goodsItemCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 goodsModel) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", goodsModel.getPlatform_id());
            extras.put("1", goodsModel.getItem_id());
            extras.put("2", goodsModel.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, extras);
        }
    };


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initData() {
        // The arguments must exist and hold a serializable category under "0"; requestGoods reads
        // its id on the first load.
        category = (BynCategoryModelV3) getArguments().getSerializable("0");
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(getResources().getColor(R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        FragmentManager fragmentManager = getChildFragmentManager();
        headerLayout = view.findViewById(R.id.headerLin);
        // The filter fragment is declared in this fragment's layout and reached through the child
        // fragment manager. It has to be there already, because its listener and type are set at
        // once.
        filterFragment = (GoodsFilterFragment) fragmentManager.findFragmentById(R.id.goodsFilterFragment);
        assert filterFragment != null;
        filterFragment.setFilterListener(filterListener);
        // getBannerGridColumns returns 0 here; subclasses can override it to give the filter view
        // another type.
        filterFragment.setFilterType(getBannerGridColumns());
        View.inflate(getContext(), R.layout.category_header_view, null);
        goodsRecycler = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecycler.setLayoutManager(manager);
        goodsRecycler.addItemDecoration(new GoodsItemDecoration(getContext()));
        topButton = view.findViewById(R.id.topBtn);
    }

    @Override
    public void initParams() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);//刷新
                // The refresh indicator closes as soon as the request is issued; the list itself
                // updates later when showGoods runs.
                reloadGoods(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);//加载
                // The page is raised before the request; if it fails, onRequestFailed may lower it
                // again.
                pageNumber += 1;
                requestGoods(keyword);
                refreshLayout.finishLoadmore();
            }
        });
        //滚动监听
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Compared with half the screen height, e.g. on a 1920-pixel screen the button
                // shows from an offset of 960.
                int scrollOffset = computeScrollOffset();
                if(scrollOffset >= (int) screenHeight / 2) {
                    topButton.setVisibility(View.VISIBLE);
                }else {
                    topButton.setVisibility(View.GONE);
                }
                if(dy > 0){
                    //向下滚动
                    if((scrollOffset >= headerHeight - headerOffset &&  scrollOffset <= headerHeight + headerOffset) || firstVisiblePosition > 0){
                        showHeader();
                    }
                }else{
                    //向上滚动
                    if(scrollOffset <= headerHeight - headerOffset && firstVisiblePosition == 0){
                        hideHeader();
                    }
                }
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * Both helpers switch only between VISIBLE and GONE; a header that is INVISIBLE is left as it
     * is.
     */
    private void showHeader() {
        if(headerLayout.getVisibility() == View.GONE){
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideHeader() {
        if(headerLayout.getVisibility() == View.VISIBLE){
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        reloadGoods(false);
    }

    /**
     * When showLoad is true a loading dialog is shown, which onFinish hides. Every caller in this
     * class passes false.
     */
    private void reloadGoods(boolean showLoad) {
        if(showLoad) {
            showLoading("加载中...");
        }
        pageNumber = 1;
        requestGoods(keyword);
    }

    private void requestGoods(String keyword) {
        // The page is captured at request time so that a failure can compare it with pageNumber,
        // which later requests may have moved on.
        final int requestedPage = pageNumber;
        BynGoodsApi.getInstance(getContext()).requestGoodsByCategory(pageNumber, category.getId(), keyword, new BynRequestCallback() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String requestUrl, BynBaseModel responseModel) {
                showGoods(responseModel.data);
            }

            @Override
            public void onFailure(String errorMsg) {
                onRequestFailed(requestedPage, errorMsg);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                onRequestFailed(requestedPage, errorMsg);
            }
        });
    }

    private void onRequestFailed(int requestedPage, String errorMsg) {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if(requestedPage > 1 && pageNumber == requestedPage){
            pageNumber = requestedPage - 1;
        }
        showToast(errorMsg);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showGoods(String data) {
        // A missing inner list is treated as an empty one.
        BynGoodsDataV3 listM = gson.fromJson(data, goodsDataType);
        List<BynGoodsModelV3> goodsM = listM.getData() == null ? new ArrayList<>() : listM.getData();
        // The first response builds the adapter and wraps it with the banner as a header view, so
        // the banner is row 0 of the recycler. Later responses reuse the adapter and branch on the
        // current pageNumber, not on the page the response came for. On page 2 an empty result
        // leaves the list unchanged; on page 1 it replaces the list, even with an empty one.
        if(goodsAdapter == null){
            goodsAdapter = new GoodsAdapter2(getContext(), goodsM, goodsItemCallback);
            HeaderWrapperAdapter headerAndFooterWrapper = new HeaderWrapperAdapter(goodsAdapter);
            headerAndFooterWrapper.addHeaderView(createBanner());
            goodsRecycler.setAdapter(headerAndFooterWrapper);
        }else{
            if(pageNumber > 1){
                if(goodsM == null || goodsM.isEmpty()){
                    return;
                }
                for(BynGoodsModelV3 modelV : goodsM){
                    goodsAdapter.addItem(modelV);
                }
                goodsAdapter.notifyDataSetChanged();
            }else{
                goodsAdapter.setData(goodsM);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleEvent(Object data) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_category_fragment;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 头部分类View
     */
    View bannerView;
    /**
     * The banner views are created on the first createBanner call and reused after that.
     */
    GoodsFilterView bannerFilterView;
    RecyclerView bannerCategoryRecycler;
    CategoryBannerAdapter bannerCategoryAdapter;
    /**
     * 1 when there are up to five sub-categories, 2 when there are more; passed as the first size
     * argument of the pager grid.
     */
    int bannerColumns = 1;

    /**
     * Default 0; it is handed to filterFragment.setFilterType in bindView.
     */
    protected int getBannerGridColumns() {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private View createBanner(){
        if(bannerView == null){
            bannerView = LinearLayout.inflate(getContext(), R.layout.category_banner_view, null);
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            bannerFilterView = bannerView.findViewById(R.id.goodsFilterView);
            bannerCategoryRecycler = bannerView.findViewById(R.id.categoryRecyclerView);
        }
        // Pushes the current keyword into both filter views so the banner's view matches the child
        // fragment's view.
        applyFilter(keyword, false);
        if(category != null && category.getChildren() != null && !category.getChildren().isEmpty()){
            // The grid holds five per line, so above five sub-categories the height doubles from
            // 82dp to 164dp. For example, seven children give bannerColumns 2 and 164dp.
            if(category.getChildren().size() <= 5){
                bannerColumns = 1;
                bannerCategoryRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(requireContext(), 82)));
            }else{
                bannerColumns = 2;
                bannerCategoryRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(requireContext(), 164)));
            }
            //设置商品分类
            if(bannerCategoryAdapter == null){
                PagerGridLayoutManager manager = new PagerGridLayoutManager(bannerColumns, 5, 1);
                bannerCategoryAdapter = new CategoryBannerAdapter(getContext(), category.getChildren(), categoryCallback);
                bannerCategoryRecycler.setLayoutManager(manager);
                bannerCategoryRecycler.setAdapter(bannerCategoryAdapter);
            }else{
                bannerCategoryAdapter.setData(category.getChildren());
                bannerCategoryAdapter.notifyDataSetChanged();
            }
        }
        // Attaches the shared filterListener to the banner's filter view on every call, so both
        // filter views report to the same place.
        bindBannerFilter();
        return bannerView;
    }


    private void bindBannerFilter() {
        bannerFilterView.setFilterListener(filterListener);
    }

    /**
     * The null checks let this run before either view exists. The banner view always gets doFilter
     * false; only the fragment's view receives the caller's doFilter.
     */
    public void applyFilter(String keyword, boolean doFilter) {
        if(bannerFilterView != null){
            bannerFilterView.setKeyword(keyword, false);
        }
        if(filterFragment != null){
            filterFragment.applyKeyword(keyword, doFilter);
        }
    }

    /**
     * 计算滚动位置
     */
    private int computeScrollOffset(){
        try {
            LinearLayoutManager manager = (LinearLayoutManager) goodsRecycler.getLayoutManager();
            if(manager != null){
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(firstVisiblePosition);
                if(view != null){
                    headerHeight = view.getHeight();
                    LinearLayout linearLayout = view.findViewById(R.id.headerLin);
                    headerOffset = 0;
                    if(linearLayout != null){
                        headerOffset = linearLayout.getHeight();
                    }
                    return (firstVisiblePosition * headerHeight - view.getTop());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}

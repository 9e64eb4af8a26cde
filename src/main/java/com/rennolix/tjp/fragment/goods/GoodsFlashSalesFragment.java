/*
 * Lists the flash-sale goods for one time slot, passed in as a Parcelable argument, page by page,
 * with pull-to-refresh and load-more on a TwinklingRefreshLayout. refreshData and load-more both
 * call loadGoods, which sends the current pageIndex with the slot's time; the response callback
 * hands the JSON to showGoods. showGoods either replaces or extends the adapter's data and adds or
 * removes an empty-state DataEmptyFragment in the error frame. pageIndex is the shared state:
 * refresh resets it to 1, load-more raises it, and failures lower it again.
 */
package com.rennolix.tjp.fragment.goods;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.goods.GoodsFlashSalesAdapter;
import com.rennolix.tjp.adapter.decoration.SpaceItemDecoration2;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.net.api.goods.BynRequestBuilder;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesGoodsModel;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;
import com.rennolix.tjp.biyingniao.model.goods.BynGoodsFlashSalesModel;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsFlashSalesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean hasErrorView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_flash_sales_fragment;
    }

    /**
     * Read from the arguments in initData; its getTime() is sent with every request, so it must be
     * set before loadGoods runs.
     */
    private BynFlashSalesTimeModel flashSalesTime;
    /**
     * One-based page of the latest request. For example, a refresh sets 1, load-more makes it 2,
     * and a failed page-2 request brings it back to 1.
     */
    private int pageIndex = 1;
    private BynGoodsFlashSalesModel salesData;
    private FragmentManager fragmentManager;

    /**
     * The TypeToken keeps the full generic type for the gson parse in showGoods.
     */
    private Type salesType = new TypeToken<BynGoodsFlashSalesModel>(){}.getType();
    /**
     * Holds only the items of the latest response, not the whole list on screen.
     */
    private List<BynFlashSalesGoodsModel> goodsList = new ArrayList<BynFlashSalesGoodsModel>();


    private GoodsFlashSalesAdapter goodsAdapter;

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // A missing arguments Bundle throws NullPointerException here.
        flashSalesTime = (BynFlashSalesTimeModel)bundle.getParcelable("0");
    }

    @Override
    public void bindView(View parentView, Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) parentView.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);

        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(getContext()));

        // The child manager hosts the empty-state fragment inside this fragment's error frame.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData(false);
                // The spinner closes as soon as the request is sent; the list changes later, when
                // the callback arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The counter advances before the request, so this load asks for the following
                // page; a failed request gives it back.
                pageIndex++;
                loadGoods();
                refreshLayout.finishLoadmore();
            }
        });


    }

    @Override
    public void initParams() {
        // The first load shows no loading dialog.
        refreshData(false);
    }

    protected void refreshData(boolean show) {
        if (show)	showLoading("加载中...");
        // Resetting to page 1 and re-enabling load-more undoes the lock that an empty page sets in
        // showGoods.
        pageIndex = 1;
        refreshLayout.setEnableLoadmore(true);
        loadGoods();
    }

    private void loadGoods() {

        BynRequestBuilder
                .getInstance(getContext())
                .getFlashSalesGoods(pageIndex, flashSalesTime.getTime(), new BynRequestCallback() {

                    @Override
                    public void onSuccess(String json, BynBaseModel bynBaseModel) {
                        // The model's data field carries the page as a JSON string, which
                        // showGoods parses.
                        showGoods(bynBaseModel.data);
                    }

                    @Override
                    public void onError(String json) {
                        // Page 1 is never lowered, so pageIndex stays at 1 or more. This path
                        // rolls back silently, while onFailure also shows the returned text as a
                        // toast.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFailure(int tipCode, String json) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(json);
                    }

                    @Override
                    public void onFinish() {
                        // Runs whatever the outcome and whether or not a dialog was shown.
                        hideLoading();
                    }

                    @Override
                    public void onLoginExpired() {
                        GoodsFlashSalesFragment.this.launchActivityWithIntent(getLoginIntent());
                    }

                });

    }

    private void showGoods(String json) {
        // A null items list is treated as an empty page below.
        salesData = gson.fromJson(json, salesType);
        if (salesData.getItems() == null) {
            goodsList = new ArrayList<BynFlashSalesGoodsModel>();
        } else {
            goodsList = salesData.getItems();
        }

        // An empty page ends paging until the next refresh. An empty later page leaves the
        // adapter as it is.
        if (goodsList.size() == 0) {
            showToast("暂无数据");
            refreshLayout.setEnableLoadmore(false);
            if (pageIndex > 1) {
                return;
            }
        }

        System.out.println("GoodsFlashSalesFragment--initView-" + flashSalesTime.getShow_time());


        // Each branch commits only what it adds or removes. When the empty fragment is already
        // present on an empty first page, nothing is committed and the error view stays as it is.
        transaction = fragmentManager.beginTransaction();
        if (pageIndex == 1) {
            if (goodsList == null || goodsList.size() == 0) {
                if (!getEmptyFragment().isAdded()) {
                    transaction.add(getErrorFrame().getId(), getEmptyFragment());
                    transaction.commit();
                    setErrorViewVisibility(View.VISIBLE);
                }
            } else {
                // A non-empty first page removes the placeholder and hides the error frame.
                transaction.remove(getEmptyFragment());
                transaction.commit();
                setErrorViewVisibility(View.GONE);
            }
        }else{
            // This branch is reached only with a non-empty later page, because empty later pages
            // returned above.
            transaction.remove(getEmptyFragment());
            transaction.commit();
            setErrorViewVisibility(View.GONE);
        }

        // The first result creates the adapter. Later page-1 results replace its data,
        // and higher pages are appended one item at a time.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsFlashSalesAdapter(getContext(), goodsList, goodsClickListener);
            recyclerView.setAdapter(goodsAdapter);
        } else {

            if (pageIndex > 1) {
                for(BynFlashSalesGoodsModel model : goodsList){
                    // Items are appended one at a time, so the adapter's list grows across pages.
                    goodsAdapter.addItem(model);
                }
            } else {
                // A refresh swaps the whole data set for the new first page.
                goodsAdapter.setData(goodsList);
            }
            goodsAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Opens the detail screen with extras "0" set to 1, "1" the item id and "2" the activity id.
     */
    private GoodsFlashSalesAdapter.OnItemClickListener goodsClickListener = new GoodsFlashSalesAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position, BynFlashSalesGoodsModel data) {

            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("0", 1);
            extras.put("1", data.getItem_id());
            extras.put("2", data.getActivity_id());

            launchActivityWithExtras(GoodsInfoActivity.class, false, extras);

        }
    };

    private DataEmptyFragment emptyFragment;
    private FragmentTransaction transaction;

    /**
     * Creates the placeholder on first use and reuses it afterwards, so isAdded in showGoods sees
     * one shared instance. Its argument keys match those read in DataEmptyFragment.initData, and
     * its click listener does nothing.
     */
    private DataEmptyFragment getEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "很遗憾，商品已抢光");
            emptyFragment.setArguments(bundle);
            emptyFragment.setEmptyClickListener(new DataEmptyFragment.EmptyClickListener() {
                @Override
                public void onEmptyClick() {

                }
            });
        }
        return emptyFragment;
    }

    @Override
    public void handleEvent(Object event) {

    }
}

/*
 * Builds a home feed: a pull-to-refresh two-column grid of goods and adverts, topped by a header
 * with banner, zone, channel, middle and flash-sale sections. A refresh first fetches the index
 * data that feeds those sections, and only when that succeeds does it fetch goods page 1. Pulling
 * up increments pageNumber and fetches the next page, and the counter is rolled back if that fetch
 * fails. The first goods response creates the adapter and header; later page-1 responses replace
 * the list and redraw the sections, while higher pages are appended. Taps on goods, adverts and
 * sections open detail, flash-sale or target screens, with a login round trip first when an advert
 * requires it.
 */
package com.rennolix.tjp.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.adapter.goods.GoodsAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.SpaceItemDecoration;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.index.BynRequestHelper;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsAndAdvertData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.index.IndexData;
import com.rennolix.tjp.biyingniao.model.index.IndexGoodsAdvertModel;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.view.index.IndexBannerView;
import com.rennolix.tjp.view.index.IndexChannelsView;
import com.rennolix.tjp.view.index.IndexFlashSalesView;
import com.rennolix.tjp.view.index.IndexMiddlesView;
import com.rennolix.tjp.view.index.IndexViewCallback;
import com.rennolix.tjp.view.index.IndexZonesView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页展示页面
 */
public class HomeIndexFragment extends BaseWebFragment implements View.OnClickListener, IndexViewCallback {

    /**
     * The header and its sections exist only after the first goods response calls
     * createHeaderView, so code that can run earlier must allow them to be null.
     */
    View headerView;
    IndexBannerView bannerView;
    IndexZonesView zonesView;
    IndexChannelsView channelsView;
    IndexMiddlesView middlesView;
    IndexFlashSalesView flashSalesView;

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private GridLayoutManager gridLayoutManager;

    private Type goodsDataType = new TypeToken<BynGoodsDataV3>() {
    }.getType();
    private Type goodsAdvertDataType = new TypeToken<BynGoodsAndAdvertData>() {
    }.getType();
    /**
     * Page of goods last requested. It starts at 1, each refresh resets it to 1, each load-more
     * increments it before the request, and a failed load decrements it again, never below 1.
     */
    private int pageNumber = 1;
    /**
     * Pixel height from initData; half of it is the scroll distance past which the back-to-top
     * button appears.
     */
    private float screenHeight;
    private float screenWidth;
    /**
     * Updated by getScrollDistance on each scroll with the height of the first visible item.
     */
    private int itemHeight = 0;
    private int scrollOffset = 0;
    private int firstVisiblePosition;
    /**
     * Replaced by each goods response with that response's items, or with an empty list when there
     * are none.
     */
    private List<Object> goodsList;
    private DisplayMetrics displayMetrics;
    private FragmentManager fragmentManager;
    private ImageButton topButton;
    private String pendingTarget = "";
    /**
     * Latest parsed index response. While it is null, every header section is hidden.
     */
    private IndexData indexData;
    private Type indexDataType = new TypeToken<IndexData>() {
    }.getType();

    /**
     * Given to the flash-sale section by showFlashSales, because that section is not wired through
     * setIndexViewCallback; its "more" tap opens the flash-sale goods list.
     */
    private IndexFlashSalesView.FlashSalesCallback flashSalesCallback = new IndexFlashSalesView.FlashSalesCallback() {
        @Override
        public void onMoreClick() {
            launchActivity(GoodsListByFlashSalesActivity.class);
        }
    };

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initData() {
        // Pixel size of the display; the height feeds the back-to-top threshold in the scroll
        // listener.
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        // Progress spinner used as the pull-down header, tinted with the text_color_6 colour.
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Two spans. getScrollDistance divides item positions by this span count to count goods
        // rows, and the adapter header at position 0 sits above those rows.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));

        topButton = view.findViewById(R.id.topBtn);
    }

    @Override
    public void initParams() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull resets to page 1 and reloads index data and then goods, without the
                // loading dialog. The spinner is closed straight away rather than when the
                // requests return.
                refreshData(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //上拉加载更多
                pageNumber++;
                requestGoodsPage();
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

                int scrollDistance = getScrollDistance();
                // Example: on a 1920 px tall screen the button shows once the estimated distance
                // reaches 960 px and hides again below that. The cast applies before the division,
                // so an odd height rounds down.
                if (scrollDistance >= (int) screenHeight / 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation to position 0, which is the header.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void initListeners() {
        // Initial load takes the same path as pull-to-refresh, also without the loading dialog.
        refreshData(false);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleEvent(Object event) {

    }

    private void refreshData(boolean isLoading) {
        // isLoading only decides whether the loading dialog appears, and both callers here pass
        // false.
        if (isLoading) {
            showLoading("加载中...");
        }
        // The page is reset before the index request so that the goods request chained from its
        // success fetches page 1.
        pageNumber = 1;
        requestIndexData();
    }

    private void requestIndexData() {
        BynRequestHelper.getInstance(getContext()).requestIndexData(new BynRequestCallback() {
            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message, BynBaseModel data) {
                // Goods are requested only after the index data is stored, so the header sections
                // built or redrawn by showGoods see the new data. On error no goods request is
                // made and the feed keeps its current content.
                indexData = gson.fromJson(data.data, indexDataType);
                requestGoodsPage();
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestGoodsPage() {
        BynRequestHelper.getInstance(getContext()).requestIndexGoods(pageNumber, new BynRequestCallback() {
            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message, BynBaseModel data) {
                BynGoodsAndAdvertData goodsAndAdvertData = gson.fromJson(data.data, goodsAdvertDataType);
                showGoods(goodsAndAdvertData);
            }

            @Override
            public void onError(int code, String message) {
                // Roll back the increment from onLoadMore so the next pull asks for the same page
                // again; page 1 is left as is.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showToast(message);
            }

            @Override
            public void onFailure(String message) {
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showToast(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showGoods(BynGoodsAndAdvertData goodsAndAdvertData) {
        // A response without items becomes an empty list so the adapter is never handed null.
        if (goodsAndAdvertData.getItems() == null) {
            //如果为null，则改为空list
            goodsList = new ArrayList<>();
        } else {
            goodsList = goodsAndAdvertData.getItems();
        }

        // First response: builds the adapter, wraps it so the header sits at position 0, and
        // attaches it. createHeaderView fills the sections from indexData here, which is why this
        // branch makes no show calls.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(getContext(), goodsList, goodsListener);
            HeaderWrapperAdapter mWrapperAdapter = new HeaderWrapperAdapter(goodsAdapter);
            mWrapperAdapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(mWrapperAdapter);
        } else {
            /**
             * 加载下一页
             */
            if (pageNumber > 1) {
                // Later pages are appended item by item; an empty page leaves the list untouched.
                if (goodsList != null && goodsList.size() > 0) {
                    Iterator i = goodsList.iterator();
                    while (i.hasNext()) {
                        goodsAdapter.addItem(i.next());
                    }
                    goodsAdapter.notifyDataSetChanged();
                }
            } else {
                // Page 1 on an existing adapter comes from a refresh, so the goods are replaced
                // and each header section is redrawn from the index data just loaded.
                goodsAdapter.setData(goodsList);
                goodsAdapter.notifyDataSetChanged();
                showBanners();
                showZones();
                showChannels();
                showMiddles();
                showFlashSales();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private View createHeaderView() {
        // Inflated once and then reused; the field check keeps repeated calls from building a
        // second header.
        if (null == headerView) {
            headerView = LinearLayout.inflate(getContext(), R.layout.index_header_view, null);
            // Full width, height fitted to the sections.
            headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            bannerView = headerView.findViewById(R.id.indexBannerView);
            zonesView = headerView.findViewById(R.id.indexZonesView);
            channelsView = headerView.findViewById(R.id.indexChannelsView);
            middlesView = headerView.findViewById(R.id.indexMiddlesView);
            flashSalesView = headerView.findViewById(R.id.indexFlashSalesView);

            // Four sections report taps to this fragment through IndexViewCallback (openTarget);
            // the flash-sale section gets flashSalesCallback in showFlashSales instead.
            bannerView.setIndexViewCallback(this);
            zonesView.setIndexViewCallback(this);
            channelsView.setIndexViewCallback(this);
            middlesView.setIndexViewCallback(this);

            showBanners();
            showZones();
            showChannels();
            showMiddles();
            showFlashSales();
        }
        return headerView;
    }

    /**
     * 商品item点击回调
     */
    private GoodsItemCallback itemClickListener = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            // Builds the same three positional extras as onGoodsClick below.
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", model.getPlatform_id());
            extras.put("1", model.getItem_id());
            extras.put("2", model.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, extras);
        }
    };

    /**
     * 商品点击监听者
     */
    private GoodsAdapter.GoodsClickListener goodsListener = new GoodsAdapter.GoodsClickListener() {
        @Override
        public void onGoodsClick(int position, BynGoodsModelV3 goodsModel) {
            // GoodsInfoActivity gets platform id, item id and activity id under the keys "0", "1"
            // and "2". The keys are positional, so changing the order changes what arrives under
            // each key.
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", goodsModel.getPlatform_id());
            extras.put("1", goodsModel.getItem_id());
            extras.put("2", goodsModel.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, extras);
        }

        @Override
        public void onAdvertClick(int position, IndexGoodsAdvertModel ad) {
            // Adverts go through openTarget, with their title as the data argument and need_login
            // deciding whether login comes first.
            openTarget(position, ad.getTitle(), ad.getNeed_login(), ad.getTarget_type(), ad.getTarget());
        }
    };

    private void showBanners() {
        // The section is shown only for a non-null, non-empty list and is hidden otherwise, which
        // also covers a failed or missing index response. The other show methods follow the same
        // rule.
        if (indexData != null && indexData.getBanners() != null && indexData.getBanners().size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(indexData.getBanners());
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void startBanners() {
        // The null check is needed because onResume can run before the first goods response
        // creates the header; hidden sections are not started.
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.startTurning();
        }
    }

    private void stopBanners() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.stopTurning();
        }
    }

    private void showZones() {
        if (indexData != null && indexData.getZones() != null && indexData.getZones().size() > 0) {
            zonesView.setVisibility(View.VISIBLE);
            zonesView.setData(indexData.getZones());
        } else {
            zonesView.setVisibility(View.GONE);
        }
    }

    private void showChannels() {
        if (indexData != null && indexData.getChannels() != null && indexData.getChannels().size() > 0) {
            channelsView.setVisibility(View.VISIBLE);
            channelsView.setData(indexData.getChannels());
        } else {
            channelsView.setVisibility(View.GONE);
        }
    }

    private void showMiddles() {
        if (indexData != null && indexData.getMiddles() != null && indexData.getMiddles().size() > 0) {
            middlesView.setVisibility(View.VISIBLE);
            middlesView.setData(indexData.getMiddles());
        } else {
            middlesView.setVisibility(View.GONE);
        }
    }

    private void startMiddles() {
        if (middlesView != null && middlesView.getVisibility() == View.VISIBLE) {
            middlesView.startTurning();
        }
    }

    private void stopMiddles() {
        if (middlesView != null && middlesView.getVisibility() == View.VISIBLE) {
            middlesView.stopTurning();
        }
    }

    private void showFlashSales() {
        if (indexData != null && indexData.getFlash_sales() != null && indexData.getFlash_sales().size() > 0) {
            flashSalesView.setVisibility(View.VISIBLE);
            flashSalesView.setData(indexData.getFlash_sales());
        } else {
            flashSalesView.setVisibility(View.GONE);
        }

        // The callback is attached again on every call, whether or not the section is visible.
        flashSalesView.setCallback(flashSalesCallback);
    }

    /**
     * 获取商品滚动距离
     */
    private int getScrollDistance() {
        // Zero is returned when the layout manager or the first visible view is missing, and also
        // when anything in the block throws.
        int distance = 0;
        try {
            // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the grid
            // set in bindView.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获取当前最上面的一项即第一项
            if (linearLayoutManager != null) {
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                //根据位置获得view
                View view = linearLayoutManager.findViewByPosition(firstVisiblePosition);
                if (view != null) {
                    //得到一项的高度
                    itemHeight = view.getHeight();
                    scrollOffset = 0;
                    // This estimates the scroll distance as the header height plus goods rows
                    // above times the height of the first visible item, plus how far that item is
                    // pushed above the top. Position 0 is the header. For example, header 900,
                    // position 5 in two columns, height 400 and top -150 give 900+2*400+150 =
                    // 1850 px. The figure is exact only when all goods rows share that height.
                    if (firstVisiblePosition <= 0 || headerView == null) {
                        // At the header, the distance is just how far its top has moved above the
                        // list.
                        distance = -view.getTop();
                    } else {
                        int rowsAbove = (firstVisiblePosition - 1) / gridLayoutManager.getSpanCount();
                        distance = headerView.getHeight() + rowsAbove * itemHeight - view.getTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }

    @Override
    public void onResume() {
        // The banner and middle sections auto-turn only while the fragment is resumed; onPause
        // stops them.
        startBanners();
        startMiddles();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopBanners();
        stopMiddles();
        super.onPause();
    }

    /**
     * 目标目标点击，跳转TargetActivity处理
     */
    @Override
    public void openTarget(int position, String data, int isLogin, int target_type, Object target) {
        // Parameters are stored in a field before the login check so that onActivityResult can
        // reuse them after login. Keys "0" to "2" carry target type, target and title.
        targetParams.put("0", target_type);
        targetParams.put("1", target);
        targetParams.put("2", data);
        if (isLogin == 1) {
            //需要登录
            boolean login = ConfigUtils.isNotLoggedIn(getContext());
            if (login) {
                launchActivityForResult(1000, getLoginIntent());
                return;
            }
        }
        launchActivityWithExtras(TargetActivity.class, false, targetParams);
    }

    /**
     * Most recent target passed to openTarget; each call overwrites the same three keys.
     */
    private Map<String, Object> targetParams = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login for request 1000 opens the pending target. A cancelled login
        // leaves the target unopened, and the map keeps its values until the next openTarget.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (targetParams != null) {
                    launchActivityWithExtras(TargetActivity.class, false, targetParams);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        // Layout holding the refresh layout, recycler and top button that bindView looks up.
        return R.layout.index_fragment;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

}

/*
 * Shows one product's detail screen from a model passed in the arguments: a scrolling header
 * (banner, price, coupon, shop, web detail) above a two-column grid of recommended goods, plus a
 * bottom bar and a scroll-to-top button. initData reads the model and screen size, bindView finds
 * the fixed views, initParams wires scrolling and clicks, and initListeners fills the bar and
 * starts the recommendation request. When that request answers, renderGoodsList builds the grid
 * adapter and wraps it with the header. Scroll events go through getScrollDistance, which writes
 * scrollY and scrollPosition, and updateTitleAlpha reads them to fade the title bar. The collect
 * and buy actions call server APIs, and collect results change both the bar and the model's flag.
 */
package com.rennolix.tjp.fragment.goods;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.adapter.goods.GoodsBannerAdapter;
import com.rennolix.tjp.adapter.goods.GoodsCardAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsItemDecoration;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.http.api.collect.BynCollectApi;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynTBGoodsDetailModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.view.CustomTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that each view registered with setOnClickListener(this) is
 * handled in onClick by its view id.
 */
public class GoodsDetailFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Model read from the argument bundle under key "0"; every bind method reads it, and
     * updateCollectState also writes its collect flag, so it holds the current collect state.
     */
    private BynTBGoodsDetailModel goodsDetail;

    private LinearLayout topTitleLayout;

    private TwinklingRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayout homeBtnLayout;

    private LinearLayout collectBtnLayout;

    private ImageView collectBtnIcon;

    private TextView collectBtnTv;

    private LinearLayout shareBtnLayout;

    private TextView shareBtnTitle2;

    private LinearLayout buyBtnLayout;

    private TextView buyBtnTitle;

    private TextView buyBtnTitle2;

    private ImageButton topBtn;

    private DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels: the width sets the banner height and the title fade range, and half
     * the height is the threshold for showing the top button.
     */
    private float screenWidth;
    private float screenHeight;

    private GridLayoutManager gridLayoutManager;
    private List<BynGoodsModelV3> goodsList;
    private BynGoodsDataV3 goodsResponse;
    private GoodsCardAdapter goodsAdapter;
    /**
     * Gson target type for the recommendation response; a TypeToken is used so the generic list
     * inside BynGoodsDataV3 deserializes.
     */
    private Type goodsDataType = new TypeToken<BynGoodsDataV3>() {}.getType();
    /**
     * First visible adapter position, written by getScrollDistance; position 0 is the header view
     * added by HeaderWrapperAdapter.
     */
    private int scrollPosition;
    /**
     * Last scroll distance computed by getScrollDistance; updateTitleAlpha reads it for the
     * partial-fade alpha.
     */
    private int scrollY = 0;
    /**
     * Opens the tapped recommendation in GoodsInfoActivity, passing its platform id, item id and
     * activity id as extras under keys "0", "1" and "2".
     */
    private GoodsItemCallback itemClickListener = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {

            // 根据平台进行跳转
            Map map = new HashMap<>();
            map.put("0", model.getPlatform_id());
            map.put("1", model.getItem_id());
            map.put("2", model.getActivity_id());

            launchActivityWithExtras(GoodsInfoActivity.class, false, map);
        }
    };

    /**
     * Header view shared by the grid adapter; createHeaderView inflates it only while this is
     * null, so its child views are looked up once.
     */
    View headerView;

    ViewPager bannerViewPager;

    ConstraintLayout priceLayout;

    CustomTextView discountPrice;

    TextView tips;

    TextView goodsSales;

    TextView goodsPrice;

    TextView goodsTitle;

    TextView mallName;

    ConstraintLayout couponsLayout;

    CustomTextView couponsPrice;

    Button couponsBtn;

    TextView couponsTime;

    ConstraintLayout shopLayout;

    SimpleDraweeView shopIcon;

    TextView shopName;

    TextView intentShop;

    TextView goodsScore;

    TextView shopScore;

    TextView logisticsScore;

    ConstraintLayout goodsWebLayout;

    LinearLayout showHideBtn;

    TextView showHideTv;

    ImageView showHideIcon;

    WebView webView;

    GoodsBannerAdapter bannerAdapter;

    /**
     * Needs an argument bundle holding a serializable BynTBGoodsDetailModel under key "0"; the
     * later setup methods dereference goodsDetail without a null check.
     */
    @Override
    public void initData() {
        assert getArguments() != null;

        goodsDetail = (BynTBGoodsDetailModel) getArguments().getSerializable("0");

        // 获取屏幕宽高
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Only looks up views and configures the refresh header and grid; no data is bound here, so
     * initParams and initListeners depend on these fields being set first.
     */
    @Override
    public void bindView(View view, Bundle savedInstanceState) {

        // 初始化title
        topTitleLayout = view.findViewById(R.id.topTitleLin);

        // 为TwinklingRefreshLayout设置样式
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(header);
        // Load-more is turned off because the recommendation list is fetched once, as a single
        // page, by loadMoreGoods.
        refreshLayout.setEnableLoadmore(false);

        // 创建一个GridLayoutManager
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two spans per row; because the header goes through the same adapter, its span size comes
        // from HeaderWrapperAdapter, not from this manager.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GoodsItemDecoration(getContext()));

        homeBtnLayout = view.findViewById(R.id.homeBtn);
        collectBtnLayout = view.findViewById(R.id.collectBtn);
        collectBtnIcon = view.findViewById(R.id.collectBtnIcon);
        collectBtnTv = view.findViewById(R.id.collectBtnTv);
        shareBtnLayout = view.findViewById(R.id.shareBtn);
        shareBtnTitle2 = view.findViewById(R.id.shareBtnTitle2);
        buyBtnLayout = view.findViewById(R.id.buyBtn);
        buyBtnTitle = view.findViewById(R.id.buyBtnTitle);
        buyBtnTitle2 = view.findViewById(R.id.buyBtnTitle2);
        topBtn = view.findViewById(R.id.topBtn);

    }

    @Override
    public void initParams() {

        // Uses goodsDetail and recyclerView, so it must run after initData and bindView.
        setStatusBar(0, null, true);

        setTitle(goodsDetail.getTitle());

        // RecyclerView滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getScrollDistance also updates scrollPosition and scrollY, so it has to run
                // before the checks below that read them.
                int distance = getScrollDistance();

                // The top button is shown or hidden only while the header is the first visible
                // item; once the header scrolls out, the button keeps its last state until the
                // user scrolls back to the header or taps it.
                if (scrollPosition == 0) {
                    // Example: with a screen 1920 px high the button appears once the header has
                    // scrolled 960 px or more.
                    if (distance >= (int)screenHeight / 2) {
                        topBtn.setVisibility(View.VISIBLE);
                    } else {
                        topBtn.setVisibility(View.GONE);
                    }
                }

                updateTitleAlpha(distance);
            }
        });

        // 首页
        homeBtnLayout.setOnClickListener(this);

        // 收藏
        collectBtnLayout.setOnClickListener(this);

        // 分享
        shareBtnLayout.setOnClickListener(this);

        // 购买
        buyBtnLayout.setOnClickListener(this);

        // 置顶
        topBtn.setOnClickListener(this);

    }

    @Override
    public void initListeners() {
        // initTitleBar must come first because it sets halfScreenWidth, which updateTitleAlpha
        // divides by.
        initTitleBar();
        updateCollectState(goodsDetail.isIs_collect());
        bindCommission();
        bindBuyButton();

        // The header is attached only inside renderGoodsList, so the price, coupon, shop and web
        // sections appear only after this request answers with success, error or empty.
        loadMoreGoods();
    }

    // 获取更多商品
    private void loadMoreGoods() {
        // Requests page 1 with page size 10 of goods recommended for this item id.
        BynGoodsApi.getInstance(getContext()).getRecommendGoods(goodsDetail.getItem_id(), 1, 10, new BynRequestCallback() {
            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onSuccess(String msg, BynBaseModel baseModel) {
                renderGoodsList(baseModel.data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors and empty results render an empty list, so the header is still built and
                // shown.
                renderGoodsList(null);
            }

            @Override
            public void onEmpty(String msg) {
                renderGoodsList(null);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    // 展示商品列表
    private void renderGoodsList(String data) {
        // Gson returns null for null input, which the error and empty paths pass in; both that and
        // a response without data lead to an empty list.
        goodsResponse = gson.fromJson(data, goodsDataType);
        if (goodsResponse == null || goodsResponse.getData() == null) {
            goodsList = new ArrayList<>();
        } else {
            goodsList = goodsResponse.getData();
        }

        // The first call creates the adapter and the header wrapper; later calls only swap the
        // data, so the header is not inflated again.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsCardAdapter(getContext(), goodsList, itemClickListener);

            HeaderWrapperAdapter wrapAdapter = new HeaderWrapperAdapter(goodsAdapter);
            wrapAdapter.addHeaderView(createHeaderView());

            recyclerView.setAdapter(wrapAdapter);

        } else {
            goodsAdapter.setData(goodsList);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createHeaderView() {
        try {
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.goods_info_header_view, null);

                // 初始化轮播视图的资源
                bannerViewPager = headerView.findViewById(R.id.bannerViewPager);
                // Sets the banner height to the screen width so the banner is square, e.g. 1080 px
                // wide gives 1080 px high.
                bannerViewPager.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)screenWidth));

                // 价格信息
                priceLayout = headerView.findViewById(R.id.priceLin);
                discountPrice = headerView.findViewById(R.id.discountPrice);
                tips = headerView.findViewById(R.id.tips);
                goodsSales = headerView.findViewById(R.id.goodsSales);
                goodsPrice = headerView.findViewById(R.id.goodsPrice);
                goodsTitle = headerView.findViewById(R.id.goodsTitle);
                mallName = headerView.findViewById(R.id.mallName);

                // 优惠卷部分
                couponsLayout = headerView.findViewById(R.id.couponsLin);
                couponsPrice = headerView.findViewById(R.id.couponsPrice);
                couponsBtn = headerView.findViewById(R.id.couponsBtn);
                couponsTime = headerView.findViewById(R.id.couponsTime);

                // 店铺信息
                shopLayout = headerView.findViewById(R.id.shopLin);
                shopIcon = headerView.findViewById(R.id.shopIcon);
                shopName = headerView.findViewById(R.id.shopName);
                intentShop = headerView.findViewById(R.id.intentShop);
                goodsScore = headerView.findViewById(R.id.goodsScore);
                shopScore = headerView.findViewById(R.id.shopScore);
                logisticsScore = headerView.findViewById(R.id.logisticsScore);

                // 详情信息
                goodsWebLayout = headerView.findViewById(R.id.goodsWebLin);
                showHideBtn = headerView.findViewById(R.id.showHideBtn);
                showHideTv = headerView.findViewById(R.id.showHideTv);
                showHideIcon = (ImageView) headerView.findViewById(R.id.showHideIcon);
                webView = headerView.findViewById(R.id.webView);
                // JavaScript is enabled on the detail WebView before bindDetailWeb loads the
                // product detail URL into it.
                webView.getSettings().setJavaScriptEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } finally {

            // 绑定banner
            setupBanner();

            // 绑定商品信息
            bindPriceInfo();

            // 绑定优惠卷
            bindCouponInfo();

            // 绑定店铺信息
            bindShopInfo();

            // 绑定详情
            bindDetailWeb();

        }

        return headerView;
    }

    private void setupBanner() {
        // 轮播
        bannerAdapter = new GoodsBannerAdapter(getContext(), goodsDetail.getImages(), goodsDetail.getCover_image(), null);
        bannerViewPager.setAdapter(bannerAdapter);
        // Every callback is empty, and each call adds another listener to the same ViewPager.
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 绑定商品信息
    @SuppressLint("SetTextI18n")
    private void bindPriceInfo() {
        try {
            // With no coupon amount, the original price and tips are hidden with INVISIBLE rather
            // than GONE, so the price row keeps its layout space.
            if (BynUtils.isEmptyAmount(goodsDetail.getCoupon_money())) {
                goodsPrice.setVisibility(View.INVISIBLE);
                tips.setVisibility(View.INVISIBLE);
            }

            priceLayout.setVisibility(View.VISIBLE);

            discountPrice.setText(goodsDetail.getDiscount_price());
            goodsSales.setText("月销" + goodsDetail.getMonth_sales());
            goodsPrice.setText("原价 ¥" + goodsDetail.getPrice());

            String mName = BynUtils.getMallName(goodsDetail.getMall_id());
            String title = goodsDetail.getTitle();

            if (!TextUtils.isEmpty(mName)) {
                mallName.setText(mName);
                mallName.setBackgroundResource(BynUtils.getMallBackground(getContext(), goodsDetail.getMall_id()));
                // Prefixes three full-width spaces (U+3000) so the title's first line is indented
                // when a mall label is shown; without a mall name the title is shown as it is.
                goodsTitle.setText("\u3000\u3000\u3000" + title);
            } else {
                goodsTitle.setText(title);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            // Any failure while binding hides the whole price row rather than showing partial
            // data; the coupon, shop and detail binders follow the same rule for their sections.
            priceLayout.setVisibility(View.GONE);
        }
    }

    // 绑定优惠卷
    @SuppressLint("SetTextI18n")
    private void bindCouponInfo() {
        try {
            // Uses the same isEmptyAmount test as bindPriceInfo and bindBuyButton, so the coupon
            // section, the original-price display and the buy button label always agree.
            if (!BynUtils.isEmptyAmount(goodsDetail.getCoupon_money())) {
                couponsLayout.setVisibility(View.VISIBLE);
                couponsPrice.setText(goodsDetail.getCoupon_money());

                // The validity range is shown only when both start and end times are present, e.g.
                // "start - end"; if either one is empty the line is blanked.
                if (TextUtils.isEmpty(goodsDetail.getCoupon_starttime()) || TextUtils.isEmpty(goodsDetail.getCoupon_endtime())) {
                    couponsTime.setText("");
                } else {
                    couponsTime.setText(goodsDetail.getCoupon_starttime() + " - " + goodsDetail.getCoupon_endtime());
                }

                // Both the coupon button and the whole coupon row go through onClick to
                // onBuyClick, the same path as the bottom buy button.
                couponsBtn.setOnClickListener(this);
                couponsLayout.setOnClickListener(this);
            } else {
                couponsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            couponsLayout.setVisibility(View.GONE);
        }
    }

    // 绑定店铺信息
    private void bindShopInfo() {
        try {
            shopLayout.setVisibility(View.VISIBLE);

            // 渲染店铺图标
            shopIcon.setImageURI(Uri.parse(BynUtils.getImageUrl(goodsDetail.getShop_logo())));

            // 渲染店铺名称
            shopName.setText(goodsDetail.getShop_name());

            // 渲染商家评分
            if (goodsDetail.getDsr_info() != null) {
                goodsScore.setText(String.valueOf(goodsDetail.getDsr_info().getDescriptionMatch()));
                shopScore.setText(String.valueOf(goodsDetail.getDsr_info().getServiceAttitude()));
                logisticsScore.setText(String.valueOf(goodsDetail.getDsr_info().getDeliverySpeed()));
            }

            shopLayout.setOnClickListener(this);
            intentShop.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            shopLayout.setVisibility(View.GONE);
        }
    }

    // 绑定详情
    @SuppressLint("SetJavaScriptEnabled")
    private void bindDetailWeb() {
        try {
            if (!TextUtils.isEmpty(goodsDetail.getDetail_web_url())) {
                goodsWebLayout.setVisibility(View.VISIBLE);
                webView.loadUrl(goodsDetail.getDetail_web_url());
                // The icon and label follow the WebView's visibility as it is now, so the first
                // state matches whatever the layout set.
                showHideIcon.setImageResource(webView.getVisibility() == View.VISIBLE ? R.drawable.icon_goods_detail_close : R.drawable.icon_goods_detail_open);
                showHideTv.setText(webView.getVisibility() == View.VISIBLE ? "收起" : "展开");

                // 设置展开收起事件
                showHideBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the detail view; e.g. when it is visible, a tap sets it GONE and
                        // switches to the open icon and the "展开" label.
                        webView.setVisibility(webView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        showHideIcon.setImageResource(webView.getVisibility() == View.VISIBLE ? R.drawable.icon_goods_detail_close : R.drawable.icon_goods_detail_open);
                        showHideTv.setText(webView.getVisibility() == View.VISIBLE ? "收起" : "展开");
                    }
                });
            } else {
                goodsWebLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            goodsWebLayout.setVisibility(View.GONE);
        }
    }

    // 更新底部收藏按钮的状态
    private void updateCollectState(boolean isCollect) {
        try {
            if (isCollect) {
                collectBtnIcon.setImageResource(R.drawable.icon_good_collect_select);
                collectBtnTv.setText("已收藏");
                collectBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_10));
            } else {
                collectBtnIcon.setImageResource(R.drawable.icon_good_collect);
                collectBtnTv.setText("收藏");
                collectBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_8));
            }

            // Writes the state back into the model so onCollectClick chooses remove or add
            // correctly on the next tap.
            goodsDetail.setIs_collect(isCollect);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    // 绑定分享按钮
    @SuppressLint("SetTextI18n")
    private void bindCommission() {
        try {
            // Earnings are hidden when login is needed, the commission string is empty, or the
            // amount is 0. This also runs again from onResume().
            if (ConfigUtils.isNotLoggedIn(getContext()) || TextUtils.isEmpty(goodsDetail.getFl_commission()) || goodsDetail.getFl_commission_amount() == 0) {
                shareBtnTitle2.setVisibility(View.GONE);
            } else {
                shareBtnTitle2.setVisibility(View.VISIBLE);
                // Shows the commission amount formatted by BynUtils.formatPrice inside the
                // earnings label.
                shareBtnTitle2.setText("收益" + BynUtils.formatPrice(goodsDetail.getFl_commission_amount()) + "元");
            }
        } catch (Exception e) {
            shareBtnTitle2.setVisibility(View.GONE);
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    // 绑定购买按钮
    @SuppressLint("SetTextI18n")
    private void bindBuyButton() {
        try {
            // No coupon means a plain buy label with no savings line; with a coupon the label
            // becomes the coupon-claim text and the savings line shows the coupon amount.
            if (BynUtils.isEmptyAmount(goodsDetail.getCoupon_money())) {
                buyBtnTitle.setText("立即购买");
                buyBtnTitle2.setVisibility(View.GONE);
            } else {
                buyBtnTitle.setText("立即领券");
                buyBtnTitle2.setVisibility(View.VISIBLE);
                buyBtnTitle2.setText("省" + goodsDetail.getCoupon_money() + "元");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            buyBtnTitle2.setVisibility(View.GONE);
        }
    }

    /**
     * Stays 0 until initTitleBar runs; when it is 0 the middle fade branch cannot match, so
     * updateTitleAlpha never divides by zero.
     */
    private int halfScreenWidth = 0;

    private void initTitleBar() {
        halfScreenWidth = (int) screenWidth / 2;

        // Top padding equal to the status bar height, so the title bar content sits below the
        // status bar.
        topTitleLayout.setPadding(0, getStatusBarHeight(getActivity()), 0, 0);

        // scrollY is 0 here, so the title bar starts transparent with white icons on dark round
        // backgrounds.
        updateTitleAlpha(scrollY);

        getLeftButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    // 根据滚动距离更新标题的透明度
    private void updateTitleAlpha(int distance) {
        if (distance == 0) {
            // mutate() gives this view its own copy of the background drawable, so changing its
            // alpha does not affect other views sharing the same drawable resource.
            topTitleLayout.getBackground().mutate().setAlpha(0);
            getTitleView().setTextColor(Color.argb(0, 0, 0, 0));
            getLeftButton1().setBackgroundResource(R.drawable.bg_black_50_r16);
            getRightButton1().setBackgroundResource(R.drawable.bg_black_50_r16);
            setLeftButtonIcon(R.drawable.icon_back_white);
            setRightButtonIcon(R.drawable.icon_share_white);

        } else if (distance > 0 && distance <= halfScreenWidth) {
            // Reads scrollY, which equals distance when called from onScrolled because
            // getScrollDistance set both. Example: halfScreenWidth 540 and scrollY 270 gives
            // 270*255/540 = 127.
            int alpha = scrollY * 255 / halfScreenWidth;
            getTitleView().setTextColor(Color.argb(alpha, 0, 0, 0));
            topTitleLayout.getBackground().mutate().setAlpha(alpha);

        } else  if (distance >= halfScreenWidth){
            topTitleLayout.getBackground().mutate().setAlpha(255);
            getTitleView().setTextColor(Color.argb(255, 0, 0, 0));
            getLeftButton1().setBackgroundResource(R.drawable.bg_transparent_r16);
            getRightButton1().setBackgroundResource(R.drawable.bg_transparent_r16);
            setLeftButtonIcon(R.drawable.icon_back_black);
            setRightButtonIcon(R.drawable.icon_share_black);
        }
    }

    // 获取滚动距离
    private int getScrollDistance() {
        try {
            // The cast holds because GridLayoutManager extends LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                scrollPosition = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(scrollPosition);
                if (firstView != null) {
                    int itemHeight = firstView.getHeight();
                    // Assigns scrollY and returns the same value; if there is no layout manager or
                    // no first view, the method returns 0 and scrollY keeps its earlier value.
                    return scrollY = scrollPosition * itemHeight - firstView.getTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeBtn:      // 首页
                // Goes back to the main activity while clearing the activities above it.
                launchActivityClearTop(getMainActivityClass(), true);
                break;

            case R.id.collectBtn:   // 收藏
                onCollectClick();
                break;

            case R.id.buyBtn:       // 购买||领券
                onBuyClick();
                break;

            // The coupon button and coupon row use the same purchase path as the bottom buy
            // button.
            case R.id.couponsBtn:
                onBuyClick();
                break;

            case R.id.couponsLin:
                onBuyClick();
                break;

            case R.id.topBtn:
                recyclerView.scrollToPosition(0);
                // After jumping to the top, forces the fully transparent title state and hides the
                // button, since the scroll callback may not report a distance of 0.
                updateTitleAlpha(0);
                topBtn.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // 添加收藏或取消收藏
    private void onCollectClick() {
        // Chooses by the model's flag, which updateCollectState keeps in step with the server
        // result.
        if (goodsDetail.isIs_collect()) {
            cancelCollect();
        } else {
            addCollect();
        }
    }

    // 添加收藏
    private void addCollect() {
        // Sends mall id, item id, price, title and cover image; the button switches to collected
        // only after the server confirms.
        BynCollectApi.getInstance(getActivity()).addCollect(goodsDetail.getMall_id(), goodsDetail.getItem_id(), goodsDetail.getPrice(),
                goodsDetail.getTitle(), goodsDetail.getCover_image(), new BynRequestCallback() {
                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onSuccess(String msg, BynBaseModel baseModel) {
                        showToast(baseModel.msg);
                        updateCollectState(true);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onEmpty(String msg) {

                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    // 删除收藏
    private void cancelCollect() {
        // Removes by mall id and item id; the UI changes only in onSuccess, so a failed request
        // leaves the collected state shown.
        BynCollectApi.getInstance(getActivity()).removeCollect(goodsDetail.getMall_id(), goodsDetail.getItem_id(), new BynRequestCallback() {
            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onSuccess(String msg, BynBaseModel baseModel) {
                showToast(baseModel.msg);
                updateCollectState(false);
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    // 购买
    private void onBuyClick() {
        // Local login check first: a logged-out user goes straight to login without a server call.
        if (ConfigUtils.isNotLoggedIn(getContext())) {
            launchActivity(getLoginActivityClass());
            return;
        }

        // Server-side check before buying; it can still send the user to login through
        // onNeedLogin.
        BynCollectApi.getInstance(getContext()).checkBeforeBuy(new BynRequestCallback() {
            @Override
            public void onNeedLogin() {
                launchActivity(getLoginActivityClass());
            }

            @Override
            public void onSuccess(String msg, BynBaseModel baseModel) {
                Map params = new HashMap<>();
                // Passes the whole detail model, not just its ids, to TransformActivity under key
                // "0".
                params.put("0", goodsDetail);
                launchActivityWithExtras(TransformActivity.class, false, params);
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the login-dependent earnings label each time the fragment resumes, e.g. after
        // returning from the login screen.
        bindCommission();
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

}

/*
 * Displays the detail screen for one product passed in the fragment arguments: a pull-to-refresh,
 * two-column grid of recommended products under a header built from the product detail, plus a
 * bottom bar with home, collect, share and buy actions. initData reads the detail and the screen
 * size, and bindView looks up the fixed views. initListeners wires refresh, scroll and click
 * handling, and initParams binds the top and bottom bars and then requests recommendations. The
 * request result, or an empty list when it fails or is empty, goes to showGoodsList, which builds
 * the adapter and header on its first call. Scrolling drives the top-bar opacity and the
 * back-to-top button, collecting toggles through server calls, and tapping a banner image
 * downloads it to external storage.
 */
package com.rennolix.tjp.fragment.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.goods.GoodsBannerAdapter;
import com.rennolix.tjp.adapter.goods.GoodsCardAdapter;
import com.rennolix.tjp.adapter.goods.GoodsImageAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsItemDecoration;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.http.api.collect.BynCollectApi;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.view.CustomTextView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout topTitleLayout;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LinearLayout homeBtn;
    private LinearLayout collectBtn;
    private ImageView collectBtnIcon;
    private TextView collectBtnText;
    private LinearLayout shareBtn;
    private TextView shareBtnTitle;
    private LinearLayout buyBtn;
    private TextView buyBtnTitle;
    private TextView buyBtnSubtitle;
    private ImageButton topBtn;

    /**
     * Product being shown, read from argument "0"; its collect flag is also the live collect state
     * that onClick reads and updateCollectState writes.
     */
    protected BynGoodsDetailModelV3 goodsDetail;
    /**
     * Screen size in pixels: the width sets the square banner height and the top-bar fade
     * threshold, and the height sets the back-to-top trigger.
     */
    private float screenWidth;
    private float screenHeight;

    private GoodsCardAdapter goodsAdapter;

    /**
     * Gson target type for the recommendation payload parsed in showGoodsList.
     */
    private final Type goodsDataType = new TypeToken<BynGoodsDataV3>() {
    }.getType();

    /**
     * Last scroll distance computed by getScrollDistance; initTopBar also uses it for the first
     * top-bar state.
     */
    private int scrollY = 0;
    /**
     * Distance over which the top bar fades in, set to half the screen width in initTopBar.
     */
    private int scrollThreshold = 0;
    /**
     * Adapter position of the first visible row, refreshed on every scroll; 0 means the header is
     * still the first row.
     */
    private int firstVisiblePosition = 0;

    /**
     * Opens the detail screen for a tapped recommendation, so tapping a card starts a new detail
     * screen for that product.
     */
    private final GoodsItemCallback goodsItemListener = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 bynGoodsModelV3) {
            // Extras use positional string keys "0", "1" and "2", the same key scheme this
            // fragment uses for its own argument "0".
            Map<String, Object> params = new HashMap<>();
            // 商品平台id
            params.put("0", bynGoodsModelV3.getPlatform_id());
            // 商品id
            params.put("1", bynGoodsModelV3.getItem_id());
            // 活动id
            params.put("2", bynGoodsModelV3.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, params);
        }
    };

    @Override
    public void initData() {
        // The arguments must be present, because the lines below dereference them directly.
        assert getArguments() != null;
        // Subclass hook that runs before the detail is read; it does nothing here.
        initArguments(getArguments());
        goodsDetail = (BynGoodsDetailModelV3) getArguments().getSerializable("0");
        // Raw pixel dimensions, not density-independent units.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    // 资源文件初始化
    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        topTitleLayout = view.findViewById(R.id.topTitleLin);
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);

        // Pull-down header tinted with the app text colour; load-more is turned off because the
        // recommendation list is loaded in a single request.
        ProgressLayout refreshHeader = new ProgressLayout(getContext());
        refreshHeader.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.setEnableLoadmore(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns for recommendation cards, laid out vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GoodsItemDecoration(getContext()));
        homeBtn = view.findViewById(R.id.homeBtn);
        collectBtn = view.findViewById(R.id.collectBtn);
        collectBtnIcon = view.findViewById(R.id.collectBtnIcon);
        collectBtnText = view.findViewById(R.id.collectBtnTv);
        shareBtn = view.findViewById(R.id.shareBtn);
        shareBtnTitle = view.findViewById(R.id.shareBtnTitle2);
        buyBtn = view.findViewById(R.id.buyBtn);
        buyBtnTitle = view.findViewById(R.id.buyBtnTitle);
        buyBtnSubtitle = view.findViewById(R.id.buyBtnTitle2);
        topBtn = view.findViewById(R.id.topBtn);
    }

    // 事件监听初始化
    @Override
    public void initListeners() {
        setStatusBar(0, null, true);
        // Needs goodsDetail from initData, so it must run after initData.
        setTitle(goodsDetail.getTitle());
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull rebinds the whole screen and sends a new recommendation request through
                // initParams.
                initParams();
                // The spinner is closed at once, without waiting for the asynchronous request
                // started above.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is disabled in bindView, so this only closes the footer if it is ever
                // shown.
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
                // Also updates firstVisiblePosition, which the check below reads.
                int dist = getScrollDistance();
                // The back-to-top button is only shown or hidden while the header is the first
                // visible row; once the header scrolls off, the button keeps its last state.
                if (firstVisiblePosition == 0) {
                    // The cast binds before the division, so a 1920-pixel-tall screen gives a
                    // trigger of 960 pixels.
                    if (dist >= (int) screenHeight / 2) {
                        topBtn.setVisibility(View.VISIBLE);
                    } else {
                        topBtn.setVisibility(View.GONE);
                    }
                }
                updateTopBarAlpha(dist);
            }
        });

        homeBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        topBtn.setOnClickListener(this);
    }

    // 界面初始化
    @Override
    public void initParams() {
        // The top bar and bottom bar bind first from goodsDetail; the header is only bound once
        // the recommendation request answers.
        initTopBar();
        updateCollectState(goodsDetail.isIs_collect());
        bindEarning();
        bindBuyButton();
        // Asynchronous; the header and the list both appear through showGoodsList.
        loadRecommendGoods();

    }

    protected void loadRecommendGoods() {
        BynGoodsApi.getInstance(getContext()).getRecommendGoods(
                goodsDetail.getItem_id(),
                1,
                10,
                new BynRequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String platform, BynBaseModel result) {
                        // Passes the raw data payload on, to be parsed as BynGoodsDataV3.
                        showGoodsList(result.data);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // An error takes the same path as an empty result, so the product header
                        // still appears with no recommendations.
                        BynGoodsDataV3 bynGoodsData = new BynGoodsDataV3();
                        bynGoodsData.setData(new ArrayList<>());
                        showGoodsList(gson.toJson(bynGoodsData));
                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    @Override
                    public void onEmpty(String platform) {
                        // No recommendations still builds the header with the detail content.
                        BynGoodsDataV3 bynGoodsData = new BynGoodsDataV3();
                        bynGoodsData.setData(new ArrayList<>());
                        showGoodsList(gson.toJson(bynGoodsData));
                    }
                }
        );
    }

    @SuppressLint("NotifyDataSetChanged")
    protected void showGoodsList(String result) {
        try {
            // Any parse failure lands in the catch below and is shown as a toast.
            BynGoodsDataV3 goodsData = gson.fromJson(result, goodsDataType);
            List<BynGoodsModelV3> goodsList;
            // A payload without a data array is treated as an empty list.
            if (goodsData.getData() == null) {
                goodsList = new ArrayList<>();
            } else {
                goodsList = goodsData.getData();
            }
            // The first call creates the card adapter, wraps it with the header and attaches it;
            // the header is built only here.
            if (goodsAdapter == null) {
                goodsAdapter = new GoodsCardAdapter(getContext(), goodsList, goodsItemListener);
                HeaderWrapperAdapter adapter = new HeaderWrapperAdapter(goodsAdapter);
                // goodsAdapter is assigned before this call, so getHeaderView sees the new list
                // when deciding whether to show the recommendation section.
                adapter.addHeaderView(getHeaderView());
                recyclerView.setAdapter(adapter);
            } else {
                // Later calls, for example after a pull-to-refresh, only replace the card data;
                // the header and the recommendation section keep their first binding.
                goodsAdapter.setData(goodsList);
                goodsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported to the user as a toast of the exception message.
            showToast(e.getMessage());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View getHeaderView() {
        try {
            // The header is inflated and its views are looked up once, then reused.
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.goods_info_header_view, null);
                bannerPager = headerView.findViewById(R.id.bannerViewPager);
                // Width and height are both the screen width, so the banner is square.
                bannerPager.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) screenWidth));

                priceLayout = headerView.findViewById(R.id.priceLin);
                discountPrice = headerView.findViewById(R.id.discountPrice);
                tips = headerView.findViewById(R.id.tips);
                goodsSales = headerView.findViewById(R.id.goodsSales);
                goodsPrice = headerView.findViewById(R.id.goodsPrice);
                goodsTitle = headerView.findViewById(R.id.goodsTitle);
                mallName = headerView.findViewById(R.id.mallName);

                couponsLayout = headerView.findViewById(R.id.couponsLin);
                couponsPrice = headerView.findViewById(R.id.couponsPrice);
                couponsBtn = headerView.findViewById(R.id.couponsBtn);
                couponsTime = headerView.findViewById(R.id.couponsTime);

                shopLayout = headerView.findViewById(R.id.shopLin);
                shopIcon = headerView.findViewById(R.id.shopIcon);
                shopName = headerView.findViewById(R.id.shopName);
                intentShop = headerView.findViewById(R.id.intentShop);

                goodsScore = headerView.findViewById(R.id.goodsScore);
                shopScore = headerView.findViewById(R.id.shopScore);
                logisticsScore = headerView.findViewById(R.id.logisticsScore);

                goodsWebLayout = headerView.findViewById(R.id.goodsWebLin);
                showHideBtn = headerView.findViewById(R.id.showHideBtn);
                showHideTv = headerView.findViewById(R.id.showHideTv);
                showHideIcon = headerView.findViewById(R.id.showHideIcon);
                webView = headerView.findViewById(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);
                goodsWebRecyclerView = headerView.findViewById(R.id.goodsWebRecyclerView);

                recommendGoodsLayout = headerView.findViewById(R.id.recommendGoodsLin);
                // The recommendation section is visible only when the card list has at least one
                // item.
                if (goodsAdapter != null && goodsAdapter.getData() != null && !goodsAdapter.getData().isEmpty()) {
                    recommendGoodsLayout.setVisibility(View.VISIBLE);
                } else {
                    recommendGoodsLayout.setVisibility(View.GONE);
                }
                commissionPriceLayout = headerView.findViewById(R.id.commissionPriceLin);
                commissionAmount = headerView.findViewById(R.id.commissionAmount);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } finally {
            // The binders sit in finally, so they run whether or not the lookups above threw.
            setupBanner();
            bindPriceInfo();
            bindCouponInfo();
            bindShopInfo();
            // Both detail areas start hidden; the protected setters let subclasses show them.
            setWebVisibility(View.GONE);
            setGoodsWebRecyclerVisibility(View.GONE);
            bindCommissionAmount();
        }
        return headerView;
    }

    /**
     * Gives image adapters the same save path as the banner: a tapped image URL goes to saveGoods.
     */
    protected GoodsImageAdapter.SaveCallback imageSaveCallback = new GoodsImageAdapter.SaveCallback() {
        @Override
        public void onSave(int position, String url) {
            // 点击保存图片
            saveGoods(url);
        }
    };

    View headerView;
    ViewPager bannerPager;
    GoodsBannerAdapter bannerAdapter;
    private final GoodsBannerAdapter.SaveCallback bannerSaveCallback = new GoodsBannerAdapter.SaveCallback() {
        @Override
        public void onSave(int position, String url) {
            // 点击保存图片
            saveGoods(url);
        }
    };

    protected void setupBanner() {
        // Uses the image list and the cover image of the detail; saving from the banner goes
        // through bannerSaveCallback to saveGoods.
        bannerAdapter = new GoodsBannerAdapter(requireContext(), goodsDetail.getImages(), goodsDetail.getCover_image(), bannerSaveCallback);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    ConstraintLayout priceLayout;
    CustomTextView discountPrice;
    TextView tips;
    TextView goodsSales;
    TextView goodsPrice;
    TextView goodsTitle;
    TextView mallName;

    @SuppressLint("SetTextI18n")
    protected void bindPriceInfo() {
        try {
            // The coupon amount is turned into a string so BynUtils.isEmptyAmount can judge it.
            String origin = "" + goodsDetail.getCoupon_money();
            // With no coupon, the original price and the tips text become INVISIBLE rather than
            // GONE, so they keep their place in the layout.
            if (BynUtils.isEmptyAmount(origin)) {
                goodsPrice.setVisibility(View.INVISIBLE);
                tips.setVisibility(View.INVISIBLE);
            }
            priceLayout.setVisibility(View.VISIBLE);
            discountPrice.setText(String.valueOf(goodsDetail.getDiscount_price()));
            goodsSales.setText("月销" + goodsDetail.getMonth_sales());
            goodsPrice.setText("原价 ¥" + goodsDetail.getPrice());

            String mall = BynUtils.getMallName(goodsDetail.getPlatform_id(), goodsDetail.isIs_tmall());
            String title = goodsDetail.getTitle();
            if (!TextUtils.isEmpty(mall)) {
                mallName.setText(mall);
                mallName.setBackgroundResource(BynUtils.getMallBackground(getContext(), goodsDetail.getPlatform_id(), goodsDetail.isIs_tmall()));
                // The title is padded with three full-width spaces (U+3000) only when the mall
                // label is shown.
                goodsTitle.setText("\u3000\u3000\u3000" + title);
            } else {
                goodsTitle.setText(title);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            // On any failure the whole price block is hidden instead of showing partial data.
            priceLayout.setVisibility(View.GONE);
        }
    }

    ConstraintLayout couponsLayout;
    CustomTextView couponsPrice;
    Button couponsBtn;
    TextView couponsTime;

    @SuppressLint("SetTextI18n")
    protected void bindCouponInfo() {
        try {
            String origin = "" + goodsDetail.getCoupon_money();
            // The coupon block is shown only when the coupon amount is not empty.
            if (!BynUtils.isEmptyAmount(origin)) {
                couponsLayout.setVisibility(View.VISIBLE);
                couponsPrice.setText(String.valueOf(goodsDetail.getCoupon_money()));
                // The validity range is shown only when both the start and the end are present;
                // otherwise the field is cleared.
                if (!TextUtils.isEmpty(goodsDetail.getCoupon_starttime()) && !TextUtils.isEmpty(goodsDetail.getCoupon_endtime())) {
                    couponsTime.setText(goodsDetail.getCoupon_starttime() + " - " + goodsDetail.getCoupon_endtime());
                } else {
                    couponsTime.setText("");
                }
                // The coupon button and the whole coupon block route through onClick to
                // onBuyClick, the same as the buy button.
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

    ConstraintLayout shopLayout;
    SimpleDraweeView shopIcon;
    TextView shopName;
    TextView intentShop;
    TextView goodsScore;
    TextView shopScore;
    TextView logisticsScore;

    protected void bindShopInfo() {
        try {
            shopLayout.setVisibility(View.VISIBLE);
            // The logo value passes through BynUtils.getImageUrl before it is parsed as a URI for
            // the drawee view.
            shopIcon.setImageURI(Uri.parse(BynUtils.getImageUrl(goodsDetail.getShop_logo())));
            shopName.setText(goodsDetail.getShop_name());
            // The three rating fields are only set when rating info exists; otherwise they keep
            // their layout text.
            if (goodsDetail.getDsr_info() != null) {
                goodsScore.setText(goodsDetail.getDsr_info().getDescriptionMatch());
                shopScore.setText(goodsDetail.getDsr_info().getServiceAttitude());
                logisticsScore.setText(goodsDetail.getDsr_info().getDeliverySpeed());
            }
            shopLayout.setOnClickListener(this);
            intentShop.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            shopLayout.setVisibility(View.GONE);
        }

    }

    ConstraintLayout goodsWebLayout;
    LinearLayout showHideBtn;
    TextView showHideTv;
    ImageView showHideIcon;
    WebView webView;
    RecyclerView goodsWebRecyclerView;
    ConstraintLayout recommendGoodsLayout;

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebVisibility(int visibility) {
        webView.setVisibility(visibility);
        goodsWebLayout.setVisibility(visibility);
    }

    protected void setGoodsWebRecyclerVisibility(int visibility) {
        goodsWebRecyclerView.setVisibility(visibility);
    }

    protected void bindShowHideToggle(View target) {
        // The icon and label reflect the target's current state: "收起" when it is visible, "展开"
        // when it is hidden.
        showHideIcon.setImageResource((target.getVisibility() == View.VISIBLE ? R.drawable.icon_goods_detail_close : R.drawable.icon_goods_detail_open));
        showHideTv.setText((target.getVisibility() == View.VISIBLE ? "收起" : "展开"));
        // Each call replaces the previous click listener, so only the latest target is toggled.
        showHideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between GONE and VISIBLE, then refreshes the icon and label from the new
                // state.
                target.setVisibility((target.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

                showHideIcon.setImageResource((target.getVisibility() == View.VISIBLE ? R.drawable.icon_goods_detail_close : R.drawable.icon_goods_detail_open));
                showHideTv.setText((target.getVisibility() == View.VISIBLE ? "收起" : "展开"));
            }
        });
    }


    ConstraintLayout commissionPriceLayout;
    TextView commissionAmount;

    /**
     * Updates the bottom collect button and stores the flag back on goodsDetail, so the next tap
     * chooses between add and remove correctly.
     */
    private void updateCollectState(boolean isCollect) {
        try {
            if (isCollect) {
                collectBtnIcon.setImageResource(R.drawable.icon_good_collect_select);
                collectBtnText.setText("已收藏");
                collectBtnText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_10));
            } else {
                collectBtnIcon.setImageResource(R.drawable.icon_good_collect);
                collectBtnText.setText("收藏");
                collectBtnText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_8));
            }
            goodsDetail.setIs_collect(isCollect);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }

    @SuppressLint("SetTextI18n")
    protected void bindEarning() {
        try {
            // The rate goes through String.valueOf and Float.parseFloat; a parse failure lands in
            // the catch and hides the earnings title.
            int amount = ConfigUtils.getAvailableAmount(getContext(), goodsDetail.getFl_commission(), goodsDetail.getFl_commission_amount(), String.valueOf(goodsDetail.getDiscount_price()), Float.parseFloat(String.valueOf(goodsDetail.getTk_rate())));
            // Zero or a negative earning hides the earnings line under the share button.
            if (amount <= 0) {
                shareBtnTitle.setVisibility(View.GONE);
            } else {
                shareBtnTitle.setVisibility(View.VISIBLE);
                shareBtnTitle.setText("收益" + ConfigUtils.formatPriceWithSymbol(getContext(), amount, false));
            }

        } catch (Exception e) {
            shareBtnTitle.setVisibility(View.GONE);
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }

    @SuppressLint("SetTextI18n")
    protected void bindBuyButton() {
        try {
            String origin = "" + goodsDetail.getCoupon_money();
            if (!BynUtils.isEmptyAmount(origin)) {
                buyBtnTitle.setText("立即领券");
                buyBtnSubtitle.setVisibility(View.VISIBLE);
                // For example, a coupon amount of 5 shows "省5元" under the "立即领券" title.
                buyBtnSubtitle.setText("省" + goodsDetail.getCoupon_money() + "元");
            } else {
                buyBtnTitle.setText("立即购买");
                buyBtnSubtitle.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            buyBtnSubtitle.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    protected void bindCommissionAmount() {
        try {
            // Same inputs as bindEarning but uses ConfigUtils.getAvailablePoints; a value of zero
            // or below hides the commission block in the header.
            int amount = ConfigUtils.getAvailablePoints(getContext(), goodsDetail.getFl_commission(), goodsDetail.getFl_commission_amount(), String.valueOf(goodsDetail.getDiscount_price()), Float.parseFloat(String.valueOf(goodsDetail.getTk_rate())));
            if (amount <= 0) {
                commissionPriceLayout.setVisibility(View.GONE);
            } else {
                commissionPriceLayout.setVisibility(View.VISIBLE);
                commissionAmount.setText(ConfigUtils.formatPrice(getContext(), amount));
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            commissionPriceLayout.setVisibility(View.GONE);
        }
    }


    private void initTopBar() {
        // Half the screen width, which is half the square banner height; for example, a
        // 1080-pixel-wide screen makes the bar fully opaque after 540 pixels of scroll.
        scrollThreshold = (int) screenWidth / 2;
        // Pads the title bar by the status-bar height so its content sits below the status bar.
        topTitleLayout.setPadding(0, getStatusBarHeight(requireActivity()), 0, 0);
        // scrollY is 0 on first display, which gives the transparent state; after a refresh it
        // reapplies the last computed distance.
        updateTopBarAlpha(scrollY);
        getLeftButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        getRightButton1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    private void updateTopBarAlpha(int dist) {
        // At the very top the bar is fully transparent, the title is hidden, and the buttons are
        // white icons on dark rounded backgrounds.
        if (dist == 0) {
            topTitleLayout.getBackground().mutate().setAlpha(0);
            getTitleView().setTextColor(Color.argb(0, 0, 0, 0));
            getLeftButton1().setBackgroundResource(R.drawable.bg_black_50_r16);
            getRightButton1().setBackgroundResource(R.drawable.bg_black_50_r16);
            setLeftButtonIcon(R.drawable.icon_back_white);
            setRightButtonIcon(R.drawable.icon_share_white);
        } else {
            if (dist > 0 && dist <= scrollThreshold) {
                // Alpha grows with distance. For example, with scrollThreshold 540 and dist
                // 270, 270 * 255 / 540 = 127 (integer division). This branch returns early, so the
                // icons and button backgrounds keep whatever state was set last.
                int alpha = dist * 255 / scrollThreshold;
                getTitleView().setTextColor(Color.argb(alpha, 0, 0, 0));
                topTitleLayout.getBackground().mutate().setAlpha(alpha);
                return;
            }
            // A distance equal to the threshold is handled above, so only distances beyond it
            // reach this branch and switch to the opaque bar with black icons; negative distances
            // change nothing.
            if (dist >= scrollThreshold) {
                topTitleLayout.getBackground().mutate().setAlpha(255);
                getTitleView().setTextColor(Color.argb(255, 0, 0, 0));
                getLeftButton1().setBackgroundResource(R.drawable.bg_transparent_r16);
                getRightButton1().setBackgroundResource(R.drawable.bg_transparent_r16);
                setLeftButtonIcon(R.drawable.icon_back_black);
                setRightButtonIcon(R.drawable.icon_share_black);
            }
        }
    }

    private int getScrollDistance() {
        try {
            // The grid manager is a LinearLayoutManager subclass, so this cast succeeds for the
            // manager set in bindView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View firstChild = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstChild != null) {
                    int itemHeight = firstChild.getHeight();
                    // Treats every row above as having the height of the first visible child. For
                    // example, position 0 with its top at -300 gives 300, and position 2 with
                    // height 400 and top -50 gives 850.
                    scrollY = (firstVisiblePosition) * itemHeight - firstChild.getTop();
                    return scrollY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when no manager is set, when the first child view is not found, or when an
        // exception occurs.
        return 0;
    }


    //接收数据
    @Override
    public void handleEvent(Object msg) {

    }


    protected void initArguments(Bundle bundle) {

    }

    /**
     * Lazy loading binds the title-bar views that initTopBar uses.
     */
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles the bottom bar, the coupon block and the back-to-top button; IDs not listed here
        // do nothing.
        switch (v.getId()) {
            case R.id.homeBtn:
                launchActivityClearTop(getMainActivityClass(), true);
                break;

            case R.id.collectBtn:
                // Logged-out users are sent to login first; otherwise the stored collect flag
                // chooses between removing and adding.
                if (ConfigUtils.isNotLoggedIn(getContext())) {
                    launchActivity(getLoginActivityClass());
                } else if (goodsDetail.isIs_collect()) {
                    removeCollect();
                } else {
                    addCollect();
                }
                break;

            case R.id.shareBtn:
                onShareClick();
                break;

            case R.id.buyBtn:
            case R.id.couponsBtn:
            case R.id.couponsLin:
                onBuyClick();
                break;

            case R.id.topBtn:
                // The top bar is reset to its transparent state and the button is hidden right
                // away, not left to the scroll callback.
                recyclerView.scrollToPosition(0);
                updateTopBarAlpha(0);
                topBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty hook for subclasses; the buy button and both coupon targets call it.
     */
    protected void onBuyClick() {
    }

    /**
     * Empty hook for subclasses; the share button and the top-bar right button call it.
     */
    protected void onShareClick() {
    }

    private void addCollect() {
        // Sends the platform, item id, price as a string, title and cover image; only a success
        // response marks the product collected.
        BynCollectApi.getInstance(getActivity())
                .addCollect(
                        goodsDetail.getPlatform_id(),
                        goodsDetail.getItem_id(),
                        String.valueOf(goodsDetail.getPrice()),
                        goodsDetail.getTitle(),
                        goodsDetail.getCover_image(),
                        new BynRequestCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String platform, BynBaseModel result) {
                                showToast(result.msg);
                                updateCollectState(true);
                            }

                            @Override
                            public void onError(int code, String errorMessage) {
                                showToast(errorMessage);
                            }

                            @Override
                            public void onRequestComplete() {

                            }

                            // An empty response leaves the collect state and the button unchanged.
                            @Override
                            public void onEmpty(String platform) {

                            }
                        }
                );
    }

    private void removeCollect() {
        // Only a success response clears the collect state; an error shows its message as a toast
        // and leaves the state as it was.
        BynCollectApi.getInstance(getActivity())
                .removeCollect(
                        goodsDetail.getPlatform_id(),
                        goodsDetail.getItem_id(),
                        new BynRequestCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String platform, BynBaseModel result) {
                                showToast(result.msg);
                                updateCollectState(false);
                            }

                            @Override
                            public void onError(int code, String errorMessage) {
                                showToast(errorMessage);
                            }

                            @Override
                            public void onRequestComplete() {

                            }

                            @Override
                            public void onEmpty(String platform) {

                            }
                        }
                );
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Earnings are recomputed on every resume, not only when the screen is first bound.
        bindEarning();
    }

    /**
     * An empty URL is rejected with a toast. Otherwise the success toast is shown when the
     * download completes.
     */
    private boolean saveGoods(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("数据错误");
            return false;
        }
        downloadImages(url);
        return true;
    }

    private void downloadImages(String url) {
        checkStoragePermission();
        // The queue reports to downloadListener, which shows the toasts and asks for a media scan.
        FileDownloadQueueSet mQueueSet = new FileDownloadQueueSet(downloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // Target directory is tjp/img under the external storage root.
        String path = Environment.getExternalStorageDirectory() + "/tjp/img";
        String filename = buildFileName(url) + getFileExtension(url);
        // The tag 0 marks this task, and false makes the path name the file itself, not a
        // directory.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setTag(Integer.valueOf(0)).setPath(path + "/" + filename, false);
        tasks.add(task);
        // A failed download is retried once before error is reported.
        mQueueSet.setAutoRetryTimes(1);
        mQueueSet.downloadTogether(tasks);
        mQueueSet.start();
    }

    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            ((Integer) task.getTag()).intValue();
            // Asks the media scanner to index the saved file so it shows up in the device gallery.
            GoodsDetailFragment.this.requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + task.getPath())));
            showToast("保存成功");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Shows the exception message from the downloader as a toast.
            showToast("error=" + e.getMessage());
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // pending, paused and warn only print to standard output.
            System.out.println("pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ((Integer) task.getTag()).intValue();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("paused");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("warn");
        }
    };

}

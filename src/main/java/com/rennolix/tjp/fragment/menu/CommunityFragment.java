/*
 * Shows a pull-to-refresh, paged list of goods for one fixed category, and handles copy,
 * share-text and share-image actions for each item. Each refresh or load-more request goes through
 * loadGoods; a successful response is parsed by parseGoods and shown by showGoods, which creates
 * the adapter on the first load and then either replaces or appends rows depending on pageNo. Item
 * clicks either open the goods info screen directly or fetch item details through
 * handleGoodsAction and then copy text or open the image page. pageNo and keyword are shared
 * between the refresh listener and the request callbacks.
 */
package com.rennolix.tjp.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsImgActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.goods.GoodsAdapter;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.util.ConfigUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommunityFragment extends BaseWebFragment {
    /**
     * Holds only the most recently parsed page, not the full list the adapter shows.
     */
    private List<BynGoodsModelV3> goodsList;
    /**
     * Gson target type for the list response body; parseGoods reads the item list from it.
     */
    private Type goodsDataType = new TypeToken<BynGoodsDataV3>(){}.getType();
    /**
     * 1-based page number: refresh resets it to 1, load-more raises it first, and a failed request
     * lowers it again.
     */
    private int pageNo = 1;
    /**
     * Search keyword sent with every list request; load-more reuses the last value stored by
     * loadGoods.
     */
    private String keyword = "";
    /**
     * Category id sent with every list request; nothing in this class changes it.
     */
    private String categoryId = "13366";

    private RecyclerView recyclerView;
    private GoodsAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.community_fragment;
    }

    @Override
    public void initData() {

    }

    /**
     * Sets up the refresh header and a vertical list; no adapter is attached here, because
     * showGoods attaches one after the first successful response.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void bindView(View view, Bundle bundle) {
        refreshLayout = (TwinklingRefreshLayout)view.findViewById(R.id.twinklingRefreshLayout);

        ProgressLayout headerView = new ProgressLayout(getContext());
        // requireNonNull throws if the fragment has no context at this point.
        int[] colorSchemeColors = {androidx.core.content.ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6)};
        headerView.setColorSchemeColors(colorSchemeColors);

        refreshLayout.setHeaderView(headerView);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initParams() {
        setTitle(initTitle("社区"));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // A pull-down always restarts from page 1 and keeps the current keyword.
                refresh(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // The page number goes up before the request so that it asks for the next page;
                // for example 1 becomes 2, and if that request fails the callbacks put it back to
                // 1.
                pageNo++;
                loadGoods(keyword);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initListeners() {
        // Starts the first load of page 1 without the loading dialog.
        refresh(false);
    }

    @Override
    public void handleEvent(Object object) {

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    /**
     * Resets paging to the first page and reloads; showDialog only decides whether the loading
     * dialog appears, and nothing here hides it.
     */
    protected void refresh(boolean showDialog) {
        if(showDialog) {
            showLoading("加载中...");
        }

        pageNo = 1;
        loadGoods(keyword);
    }

    private void loadGoods(String keyword) {
        // Stores the keyword so a later load-more reuses the same search.
        this.keyword = keyword;
        BynGoodsApi.getInstance(getContext()).getGoodsList(pageNo, categoryId, keyword, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, BynBaseModel data) {
                showGoods(data.data);
            }

            @Override
            public void onError(int code, String errMsg) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered, so the value stays at least 1.
                if(pageNo > 1) {
                    pageNo--;
                }
                showToast(errMsg);
            }

            @Override
            public void onFailure(String errMsg) {
                if(pageNo > 1) {
                    pageNo--;
                }
                showToast(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Turns the JSON body into a list; a missing item list becomes an empty list, so showGoods can
     * always loop over the result.
     */
    protected List<BynGoodsModelV3> parseGoods(String data) {
        BynGoodsDataV3 goodsData = gson.fromJson(data, goodsDataType);
        return goodsData.getData() == null ? new ArrayList<>() : goodsData.getData();
    }

    /**
     * Three cases: no adapter yet means this is the first response and the adapter is built from
     * it; otherwise page 1 replaces all rows and a later page is appended to the rows already
     * shown.
     */
    private void showGoods(String data) {
        goodsList = parseGoods(data);

        if(adapter == null) {
            adapter = new GoodsAdapter(getContext(), goodsList, goodsClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            if(pageNo > 1) {
                for(BynGoodsModelV3 goods : goodsList) {
                    adapter.addItem(goods);
                }
            } else {
                adapter.setData(goodsList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the info screen straight from the list data; the share and copy actions fetch item
     * details first, passing action codes 0, 1 and 2.
     */
    private final GoodsAdapter.GoodsClickListener goodsClickListener = new GoodsAdapter.GoodsClickListener() {
        @Override
        public void onGoodsClick(int position, BynGoodsModelV3 goods) {
            // Extras use the positional string keys "0" to "2" for platform id, item id and
            // activity id.
            Map data = new HashMap<>();
            data.put("0", goods.getPlatform_id());
            data.put("1", goods.getItem_id());
            data.put("2", goods.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, data);
        }

        @Override
        public void onCopyShareTextClick(int position, BynGoodsModelV3 goods, String action) {
            handleGoodsAction(goods, 0);
        }

        @Override
        public void onShareImageClick(int position, BynGoodsModelV3 goods) {
            handleGoodsAction(goods, 2);
        }

        @Override
        public void onCopyTklClick(int position, BynGoodsModelV3 goods) {
            handleGoodsAction(goods, 1);
        }
    };

    // action: 0 copies the share text, 1 copies the tkl, 2 opens the share images page
    private void handleGoodsAction(BynGoodsModelV3 goods, int action) {
        // The loading dialog stays up until onFinish hides it, whatever the outcome.
        showLoading("获取中...");
        BynGoodsApi.getInstance(getContext()).request(goods.getItem_id(), goods.getPlatform_id(), goods.getActivity_id(), new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, BynBaseModel data) {
                // The same response body is parsed into two models: the first supplies the text,
                // tkl and images, and the second is passed whole to the image page.
                BynTBGoodsDetailModelV3 profitData = gson.fromJson(data.data, BynTBGoodsDetailModelV3.class);
                BynGoodsDetailModelV3 goodsDetail = gson.fromJson(data.data, BynGoodsDetailModelV3.class);

                // Any action code other than 0, 1 or 2 does nothing after the request returns.
                switch (action) {
                    case 0:
                        StringBuilder shareText = buildShareText(profitData);
                        // The toast appears only when the clipboard helper reports success.
                        if(BynUtils.copyToClipboard(getContext(), shareText.toString())) {
                            showToast("复制成功");
                        }
                        break;
                    case 1:
                        if(BynUtils.copyToClipboard(getContext(), profitData.getTkl())) {
                            showToast("复制成功");
                        }
                        break;
                    case 2:
                        Map extras = new HashMap<>();
                        extras.put("0", profitData.getPlatform_id());
                        extras.put("1", profitData.getItem_id());
                        extras.put("2", profitData.getActivity_id());
                        // Keys "0" to "2" match the order used for the info screen, then "3" holds
                        // the images and "4" the full detail model.
                        extras.put("3", profitData.getImages());
                        extras.put("4", goodsDetail);
                        launchActivityWithExtras(GoodsImgActivity.class,false, extras);
                        break;
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Builds a multi-line share message: the title, the price lines and the earnings line, then
     * the account id and user token lines, then an optional tkl block, and the goods link last.
     */
    public StringBuilder buildShareText(BynTBGoodsDetailModelV3 profitData) {
        StringBuilder shareText = new StringBuilder();
        shareText.append(profitData.getTitle());
        shareText.append("\n");

        // The original price line is written only when the coupon amount is not empty, so items
        // without a coupon show only the discounted price.
        if(!BynUtils.isEmptyAmount(profitData.getCoupon_money() + "")) {
            shareText.append("【在售价】").append(profitData.getPrice()).append("元").append("\n");
        }
        shareText.append("【到手价】").append(profitData.getDiscount_price()).append("元").append("\n");
        shareText.append("【用").append(getString(com.chaohuicai.tjp.R.string.app_name)).append("再省】").append(BynUtils.formatPrice(profitData.getFl_commission_amount())).append("元").append("\n");
        shareText.append("--------------------").append("\n");

        shareText.append("【下载APP】").append(ConfigUtils.getAccountId(getContext())).append("\n");
        shareText.append("【邀请码】").append(ConfigUtils.getUserToken(getContext())).append("\n");

        // The tkl block and its separator are added only when the formatted tkl is non-empty;
        // formatTkl runs once for the check and again for the text.
        if(!TextUtils.isEmpty(BynUtils.formatTkl(profitData.getTkl()))) {
            shareText.append("--------------------").append("\n");
            shareText.append(BynUtils.formatTkl(profitData.getTkl()));
        }

        // The link section is always added, whether or not the tkl block was written.
        shareText.append("\n").append("--------------------").append("\n")
                .append("【商品链接】").append(buildGoodsUrl(profitData));

        return shareText;
    }

    public String buildGoodsUrl(BynTBGoodsDetailModelV3 profitData) {
        // Fills the URL template with the domain string, the yz_i string, the item id, the
        // constant 1 and the member id, in that order; the template decides how they are placed.
        return String.format(getContext().getResources().getString(R.string.yz_goods_info_url), getContext().getResources().getString(R.string.yz_domain), getContext().getResources().getString(R.string.yz_i), profitData.getItem_id(), 1, getMemberId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status bar setup each time the fragment resumes, with the content view as
        // the view to offset.
        setStatusBar(0, getContentView(), true);
    }
}

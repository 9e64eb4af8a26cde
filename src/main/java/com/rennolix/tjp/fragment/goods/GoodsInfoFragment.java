/*
 * Loads a goods detail for one of three platforms and embeds the matching detail page as a child
 * fragment. initData reads the type, item id and activity id from the arguments. initListeners
 * calls checkAuthThenFetch only when R.id.mainView has no child yet. That method picks a request
 * for each type; for type 2 it may first query the user's authorization status, then either retry
 * once authorization is granted or open an authorization web page. A successful response reaches
 * showDetailFragment, which chooses the page by the platform id in the data and commits it through
 * the transaction opened in bindView.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.api.goods.request.BynJdPromoteApi;
import com.rennolix.tjp.biyingniao.api.goods.request.PddDetailApi;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.oauth.BynUserOauthModel;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsInfoFragment extends BaseFragment implements BynRequestCallback {
    private int goodsType;
    private String activityId;
    private String itemId;
    private FragmentTransaction transaction;
    /**
     * One bundle shared by whichever child page is created: key "0" holds the generic detail and
     * key "1" the platform-specific model.
     */
    private final Bundle detailArgs = new Bundle();

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initData() {
        assert getArguments() != null;
        // The type defaults to 1 when key "0" is absent; keys "1" and "2" hold the item id and the
        // activity id.
        goodsType = getArguments().getInt("0", 1);
        itemId = getArguments().getString("1");
        activityId = getArguments().getString("2");
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_info_fragment;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        // The transaction is opened here and committed only in showDetailFragment, so the child
        // page is added through this one transaction.
        transaction = getChildFragmentManager().beginTransaction();
        setStatusBar(0, null, true);
    }

    @Override
    public void initListeners() {
        // A restored instance already holds its detail page.
        if (getChildFragmentManager().findFragmentById(R.id.mainView) == null) {
            checkAuthThenFetch();
        }
    }

    private void checkAuthThenFetch() {
        // Types other than 1, 2 and 3 send no request, so no detail page appears.
        switch (goodsType) {
            case 1:
                BynGoodsApi.getInstance(getContext()).request(itemId, goodsType, activityId, this);
                break;
            case 2:
                // a logged-in user without PDD authorization has to authorize first
                if (!bynAccountManager.isPddAuthorized()) {
                    // A user who is not logged in falls through and requests the detail without
                    // any authorization check.
                    if (!ConfigUtils.isNotLoggedIn(getContext())) {
                        openAuthPageRequest();
                        // The early return means no detail request goes out until the
                        // authorization status has been resolved.
                        return;
                    }
                }
                PddDetailApi.getInstance(getContext()).request(itemId, goodsType, activityId, this);
                break;
            case 3:
                BynJdPromoteApi.getInstance(getContext()).request(itemId, goodsType, activityId, this);
                break;
        }
    }

    private void openAuthPageRequest() {
        // The queried status decides between retrying the fetch and showing the authorization
        // page.
        UserInfoRequest.getInstance(getContext()).requestOauthStatus(new BynRequestCallback() {
            @Override
            public void onSuccess(String requestId, BynBaseModel baseModel) {
                BynUserOauthModel oauthModel = gson.fromJson(baseModel.data, BynUserOauthModel.class);
                if (oauthModel.isIs_oauth()) {
                    // The flag is cached first, so the retried checkAuthThenFetch passes the gate
                    // instead of querying the status again.
                    bynAccountManager.setPddAuthorized(true);
                    checkAuthThenFetch();
                    return;
                }
                // If the user is still unauthorized, the web page opens and the detail is not
                // requested here.
                openAuthPage(oauthModel);
            }

            @Override
            public void onError(int statusCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onEmpty(String requestId) {
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    private void openAuthPage(BynUserOauthModel oauthModel) {
        Map<String, Object> extrasFor = new HashMap<>();
        // Key "0" carries the short mobile authorization URL and key "1" a fixed page title for
        // WebActivity.
        extrasFor.put("0", oauthModel.getOauth_url_info().getMobile_short_url());
        extrasFor.put("1", "拼多多授权");
        launchActivityWithExtras(WebActivity.class, false, extrasFor);
    }

    @Override
    public void handleEvent(Object event) {

    }

    private void showDetailFragment(String data) {
        // Empty or null data adds no page.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        BynGoodsDetailModelV3 goodsDetail = gson.fromJson(data, BynGoodsDetailModelV3.class);
        detailArgs.putSerializable("0", goodsDetail);
        // The page is chosen by platform_id in the response, not by the goodsType argument. Each
        // case decodes the same JSON again into its platform model and stores it under key "1". An
        // unknown platform id adds and commits nothing.
        switch (goodsDetail.getPlatform_id()) {
            case 1:
                BynTBGoodsDetailModelV3 tbGoods = gson.fromJson(data, BynTBGoodsDetailModelV3.class);
                detailArgs.putSerializable("1", tbGoods);
                TbGoodsDetailFragment tbFragment = new TbGoodsDetailFragment();
                tbFragment.setArguments(detailArgs);
                transaction.add(R.id.mainView, tbFragment);
                transaction.commit();
                break;
            case 2:
                BynPDDGoodsDetailModelV3 pddGoods = gson.fromJson(data, BynPDDGoodsDetailModelV3.class);
                detailArgs.putSerializable("1", pddGoods);
                PddGoodsDetailFragment pddGoodsDetailFragment = new PddGoodsDetailFragment();
                pddGoodsDetailFragment.setArguments(detailArgs);
                transaction.add(R.id.mainView, pddGoodsDetailFragment);
                transaction.commit();
                break;
            case 3:
                BynJDGoodsDetailModelV3 jdGoods = gson.fromJson(data, BynJDGoodsDetailModelV3.class);
                JdGoodsDetailFragment jdFragment = new JdGoodsDetailFragment();
                detailArgs.putSerializable("1", jdGoods);
                jdFragment.setArguments(detailArgs);
                transaction.add(R.id.mainView, jdFragment);
                transaction.commit();
                break;
        }
    }

    @Override
    public void onSuccess(String requestId, BynBaseModel baseModel) {
        // Handles responses to the requests from checkAuthThenFetch; baseModel.data is the raw
        // detail JSON.
        showDetailFragment(baseModel.data);
    }

    @Override
    public void onError(int statusCode, String msg) {
        showToast(msg);
    }

    @Override
    public void onEmpty(String requestId) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestComplete() {

    }

}

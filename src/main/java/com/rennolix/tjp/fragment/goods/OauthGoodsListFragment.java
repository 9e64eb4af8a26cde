/*
 * Puts an authorization check in front of goods loading for signed-in users. requestGoods calls
 * checkOauth when the account manager has no cached authorization and the user is logged in. A
 * positive status is cached and requestGoods runs again, now passing the check, while a negative
 * status opens the returned short link in WebActivity. Signed-out and already authorized users go
 * straight to the PddDetailApi request that requestType selects.
 */
package com.rennolix.tjp.fragment.goods;

import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.PddDetailApi;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.user.v3.oauth.BynUserOauthModel;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

public class OauthGoodsListFragment extends GoodsListFragment {

    @Override
    public void requestGoods() {
        if (!bynAccountManager.isPddAuthorized() && !ConfigUtils.isNotLoggedIn(getContext())) {
            checkOauth();
        } else {
            int type = this.requestType;
            // Type 6 lists goods using only page and filter. Types 0 and 1 search by keyword, 2
            // loads a topic, and other types send nothing.
            if (type != 6) {
                switch (type) {
                    case 0:
                    case 1:
                        PddDetailApi.getInstance(getContext()).searchGoods(pageIndex, searchKeyword, currentFilter, this);
                        break;
                    case 2:
                        PddDetailApi.getInstance(getContext()).requestGoodsByTopic(pageIndex, searchKeyword, currentFilter, this);
                        break;
                }
            } else {
                PddDetailApi.getInstance(getContext()).requestGoodsList(pageIndex, currentFilter, this);
            }
        }

    }

    private void checkOauth() {
        UserInfoRequest.getInstance(getContext()).requestOauthStatus(new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel model) {
                // model.data holds the JSON of the status response.
                BynUserOauthModel oauthModel = gson.fromJson(model.data, BynUserOauthModel.class);
                if (oauthModel.isIs_oauth()) {
                    // Caching the flag before retrying makes the repeated requestGoods skip
                    // checkOauth, so it cannot loop.
                    bynAccountManager.setPddAuthorized(true);
                    requestGoods();
                } else {
                    openAuthWeb(oauthModel);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onEmpty(String message) {
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    private void openAuthWeb(BynUserOauthModel oauthModel) {
        Map<String, Object> params = new HashMap<>();
        // Extra "0" is the link to open and "1" is the page title.
        params.put("0", oauthModel.getOauth_url_info().getMobile_short_url());
        params.put("1", "拼多多授权");
        launchActivityWithExtras(WebActivity.class, false, params);
    }
}

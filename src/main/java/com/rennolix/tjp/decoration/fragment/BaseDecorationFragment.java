/*
 * Turns taps on decoration components into navigation. The shared cpsCallback listener maps each
 * tap to an activity launch, a web page built from formatted resource URLs, or a WeChat
 * mini-program launch. Each handler passes extras under the keys "0", "1" and "2". Taps that need
 * a signed-in user start login with request code 1000 or 3000. When login returns RESULT_OK,
 * onActivityResult resumes the navigation it interrupted. Subclasses hand cpsCallback to their
 * views and may override refreshData.
 */
package com.rennolix.tjp.decoration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.coupon.CouponInfoActivity;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.listener.DecorationActionListener;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.activity.YzCategoryActivity;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDecorationFragment extends BaseWebFragment {
    private IWXAPI wxApi;

    /**
     * Kept as a field so onActivityResult can replay the TargetActivity launch after login. The
     * other handlers use local maps that shadow it.
     */
    Map<String, Object> extras = new HashMap<>();
    protected DecorationActionListener cpsCallback = new DecorationActionListener() {

        @Override
        public void onSearchClick(String type) {
            // type must be non-null. "shop" opens the shop search page in WebActivity, and any
            // other value opens the native search screen.
            if (type.equals("shop")){
                Map<String, Object> extras = new HashMap<>();
                // String.format fills the yz_search_url template with yz_domain and then yz_i.
                // Extra "1" is the page title.
                extras.put("0", String.format(getResources().getString(R.string.yz_search_url), getResources().getString(R.string.yz_domain),getResources().getString(R.string.yz_i)));
                extras.put("1", "搜索");
                launchActivityWithExtras(WebActivity.class, false, extras);
            }else {
                launchActivity(SearchMainActivity.class);
            }
        }

        @Override
        public void onCategoryClick() {
            launchActivity(YzCategoryActivity.class);
        }

        @Override
        public void onClassifyClick() {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", String.format(getResources().getString(R.string.yz_category_url), getResources().getString(R.string.yz_domain),getResources().getString(R.string.yz_i)));
            extras.put("1", "分类");
            launchActivityWithExtras(WebActivity.class, false, extras);
        }

        @Override
        public void onMessageClick() {
            if (ConfigUtils.isNotLoggedIn(getContext())) {
                // Request code 3000 lets onActivityResult open the message screen once login
                // succeeds.
                launchActivityForResult(3000, getLoginIntent());
            } else {
                launchActivity(YzMessageActivity.class);
            }
        }

        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onCouponClick(int position, BynCouponModelV3 goodsModel) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", goodsModel.getGoods_id());
            extras.put("1", goodsModel.getLogo());
            launchActivityWithExtras(CouponInfoActivity.class, false, extras);
        }

        @Override
        public void onGoodsClick(int position, BynGoodsModelV3 goodsModel) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", goodsModel.getPlatform_id());
            extras.put("1", goodsModel.getItem_id());
            extras.put("2", goodsModel.getActivity_id());
            launchActivityWithExtras(GoodsInfoActivity.class, false, extras);
        }

        @Override
        public void onLinkClick(int position, String link) {
            // Null or empty links do nothing. Extra "1" passes an empty title to WebActivity.
            if (TextUtils.isEmpty(link)) return;
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", link);
            extras.put("1", "");
            launchActivityWithExtras(WebActivity.class, false, extras);
        }

        @Override
        public void onMiniProgramClick(int position, String mini_id, String mini_route) {
            // Packs the mini-program id and route into the YzTargetType form that
            // launchMiniProgram reads.
            YzTargetType type = new YzTargetType();
            type.setMini_id(mini_id);
            type.setMini_route(mini_route);
            launchMiniProgram(type);
        }


        @Override
        public void onTargetClick(int position, String img_url, int target_type, int target_login, Object target_data) {
            // Clearing the shared map drops an earlier tap's extras, so a replay after login
            // carries only this tap's values.
            extras.clear();
            extras.put("0", target_type);
            extras.put("1", target_data);
            extras.put("2",img_url);
            // Login is required only when target_login is 1 and the user is signed out. The extras
            // stay in the field for case 1000 of onActivityResult.
            if (target_login == 1 && ConfigUtils.isNotLoggedIn(getContext())) {
                launchActivityForResult(1000, getLoginIntent());
            } else {
                launchActivityWithExtras(TargetActivity.class, false, extras);
            }
        }

        @Override
        public void onLoginClick(int position) {
            launchActivity(LoginActivity.class);
        }

        @Override
        public void onFlashSalesClick() {
            launchActivity(GoodsListByFlashSalesActivity.class);
        }

        @Override
        public void onGoodsInfoClick(int position, GoodsDataModel goodsModel) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", String.format(getResources().getString(R.string.yz_goods_info_original_url),
                    getResources().getString(R.string.yz_domain), goodsModel.getId(),getResources().getString(R.string.yz_i)));
            extras.put("1", goodsModel.getName());
            launchActivityWithExtras(WebActivity.class, false, extras);
        }

        // A no-op here, so layout and background changes reported to this listener are ignored.
        @Override
        public void onLayoutChanged(String img_url, String bgColor, FrameLayout bgView) {
        }
    };


    /**
     * Reloads the page's decoration; the component list overrides it.
     */
    protected void refreshData() {
    }

    private void launchMiniProgram(YzTargetType type) {
        // Builds a new IWXAPI from the wx_app_id resource on every launch and stores it where the
        // worker thread reads it.
        wxApi = WXAPIFactory.createWXAPI(getContext(), getResources().getString(R.string.wx_app_id), false);
        // sendReq runs on a new thread, so this method returns before WeChat is asked to open the
        // mini program.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = type.getMini_id();
                req.path = type.getMini_route();
                // Always asks for the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxApi.sendReq(req);
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result resumes navigation, so a cancelled login leaves the user where
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Replays the target launch with the extras that onTargetClick saved before
                // sending the user to login.
                case 1000:
                    if (extras != null)
                        launchActivityWithExtras(TargetActivity.class, false, extras);
                    break;
                case 3000:
                    launchActivity(YzMessageActivity.class);
                    break;
                default:
                    break;
            }
        }
        // super runs for every result, so the base class's own result handling still applies.
        super.onActivityResult(requestCode, resultCode, data);
    }


}

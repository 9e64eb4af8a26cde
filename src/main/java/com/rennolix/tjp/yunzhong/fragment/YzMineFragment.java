/*
 * Fills the base MineFragment's profile page with data from the member index API and points its
 * menu entries at the Yz screens. loadUserInfo fetches once, stores the parsed YzUserModel and
 * then calls initRecyclerView, after which the getter overrides read from that model. The
 * visibility of the message button, its root area and the withdrawal entry comes from flags in
 * YzDataStore rather than from the user model.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennolix.tjp.activity.WatchDanmakuActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.fragment.menu.MineFragment;
import com.rennolix.tjp.yunzhong.activity.YzEssayActivity;
import com.rennolix.tjp.yunzhong.activity.YzFansActivity;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.rennolix.tjp.yunzhong.activity.YzMyEarningsActivity;
import com.rennolix.tjp.yunzhong.activity.YzMyPosterActivity;
import com.rennolix.tjp.yunzhong.activity.YzOrderActivity;
import com.rennolix.tjp.yunzhong.activity.YzPromoteOrderActivity;
import com.rennolix.tjp.yunzhong.activity.YzWithdrawalActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

public class YzMineFragment extends MineFragment {

    /**
     * Null until the first successful load; it also acts as the fetch-once flag, and most getters
     * dereference it without a check, so they rely on the list being built only after onSuccess.
     */
    private YzUserModel userModel;

    @Override
    protected void loadUserInfo() {
        // Once a model is cached, later calls return at once and nothing refreshes it.
        if (userModel != null) return;
        MemberApi.getInstance(getContext())
                .getMemberIndex(new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel baseModel) {
                        // baseModel.data is parsed with the base class's gson before the list is
                        // built, so the getters called while building it see loaded data.
                        userModel = gson.fromJson(baseModel.data, YzUserModel.class);
                        initRecyclerView();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Server failures and network errors reach the user; finish is ignored.
                        showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    protected String getUserName() {
        // Needs a loaded userModel; called before onSuccess this throws NullPointerException.
        return userModel.getName();
    }

    @Override
    protected String getUserAvatar() {
        return userModel.getAvatar();
    }

    @Override
    protected int getFsTotal() {
        return userModel.getFans();
    }

    @Override
    protected String getRecommendCode() {
        return userModel.getRecommend_code();
    }

    @Override
    protected String getBalanceAmount() {
        return userModel.getBalance_amount();
    }

    @Override
    protected String getTodayPreAmount() {
        return userModel.getToday_pre_amount();
    }

    @Override
    protected String getLastMonthSettleAmount() {
        return userModel.getLast_month_settle_amount();
    }

    @Override
    protected String getThisMonthPreAmount() {
        return userModel.getThis_month_pre_amount();
    }

    @Override
    protected String getLastMonthPreAmount() {
        return userModel.getLast_month_pre_amount();
    }

    @Override
    protected void openMyEarnings() {
        launchActivity(YzMyEarningsActivity.class);
    }

    @Override
    protected void openOrders() {
        launchActivity(YzOrderActivity.class);
    }

    @Override
    protected void onBalanceClick() {
        launchActivity(YzWithdrawalActivity.class);
    }

    @Override
    protected void onFansClick() {
        launchActivity(YzFansActivity.class);
    }

    @Override
    protected void onPromoteOrderClick() {
        launchActivity(YzPromoteOrderActivity.class);
    }

    @Override
    protected void openMyPoster() {
        launchActivity(YzMyPosterActivity.class);
    }

    @Override
    protected void onGuideClick() {
        launchActivity(YzEssayActivity.class);
    }


    @Override
    protected void onCopyInviteCodeClick() {
        // The toast appears only when the clipboard copy reports success; the code comes from the
        // loaded model.
        if (BynUtils.copyToClipboard(getContext(), getRecommendCode())) {
            showToast("复制成功");
        }
    }


    @Override
    protected void onMessageClick() {
        launchActivity(YzMessageActivity.class);
    }

    @Override
    protected int getAdvertVisibility() {
        // Unlike the plain getters this checks for null, so it can run before loading; any nonzero
        // is_advertise shows the banner, and 0 hides it and frees its space.
        return userModel != null && userModel.getIs_advertise() != 0
                ? View.VISIBLE : View.GONE;
    }

    @Override
    protected String getAdvertUrl() {
        // An empty URL or a missing model both give null.
        if (userModel != null && !TextUtils.isEmpty(userModel.getAdvertise_img_url())) {
            return userModel.getAdvertise_img_url();
        }
        return null;
    }

    @Override
    protected void onAdvertClick() {
        launchActivity(WatchDanmakuActivity.class);
    }

    @Override
    protected int getMsgBtnVisibility() {
        // Only state 1 shows the button; INVISIBLE keeps its layout space, unlike the GONE used
        // for the advert and withdrawal.
        return YzDataStore.getInstance(getContext()).getMessageOpenState() == 1 ?
                View.VISIBLE : View.INVISIBLE;
    }

    @Override
    protected int getRootMsgVisibility() {
        return YzDataStore.getInstance(getContext()).getMessageOpenState() == 1 ?
                View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public int getWithdrawVisibility() {
        // The withdrawal entry follows the stored boolean and is removed from the layout when it
        // is false.
        return YzDataStore.getInstance(getContext()).getWithdraw()
                ? View.VISIBLE : View.GONE;
    }
}

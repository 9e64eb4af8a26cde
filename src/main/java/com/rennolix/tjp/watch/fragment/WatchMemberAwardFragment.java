/*
 * Shows a claimable member award as a list with a footer of up to four reward rows (integral,
 * love, balance and red packet), and claims it when the confirm button is pressed. setAwardData
 * must run after bindView, because it uses the button and list found there; it stores the award,
 * builds or refreshes the adapter and fills the footer. Pressing the button calls requestAward,
 * which sends the stored type and id. On success, showAwardResult greys out each row whose status
 * is 0. The host receives claim errors and close clicks through AwardListener.
 */
package com.rennolix.tjp.watch.fragment;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.adapter.AwardAdapter;
import com.rennolix.tjp.watch.bean.AwardInfo;
import com.rennolix.tjp.watch.bean.AwardResult;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

public class WatchMemberAwardFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Button sureButton;
    private ImageButton closeButton;
    private AwardAdapter awardAdapter;

    /**
     * Host callback. It may stay null, and each use checks for that.
     */
    private AwardListener listener;
    /**
     * awardType and awardId are what requestAward sends to receiveAward. Both come from the last
     * setAwardData call and stay 0 until it runs.
     */
    private int awardType;
    private int awardId;
    /**
     * Source of the footer rows. updateFooter reads it, so it must be set before the footer is
     * bound; setAwardData assigns it first for that reason.
     */
    private AwardInfo awardInfo;

    /**
     * Inflated once by bindFooterView and then reused. The sixteen row views below are looked up
     * inside it at the same time and stay null until then.
     */
    private View footerView;
    private TextView integralTitle;
    private TextView integralInfo;
    private TextView integralHide;
    private LinearLayout integralLayout;

    private TextView loveTitle;
    private TextView loveInfo;
    private TextView loveHide;
    private LinearLayout loveLayout;

    private TextView balanceTitle;
    private TextView balanceInfo;
    private TextView balanceHide;
    private LinearLayout balanceLayout;

    private TextView redPacketTitle;
    private TextView redPacketInfo;
    private TextView redPacketHide;
    private LinearLayout redPacketLayout;

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        sureButton = view.findViewById(R.id.sureBtn);
        closeButton = view.findViewById(R.id.closeBtn);
    }

    @Override
    public void initParams() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAward();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Each call resets the button to its claimable text and enabled state, which undoes
     * showAwardResult. The first call creates the adapter and wraps it so the footer can be
     * attached. Later calls put the new list into the same adapter and rerun bindFooterView, which
     * then only refreshes the rows. Passing null data throws at getAwardId.
     */
    @SuppressLint("SetTextI18n")
    public void setAwardData(AwardInfo data, int type) {
        awardInfo = data;
        awardId = data.getAwardId();
        awardType = type;

        sureButton.setText("立即领取");
        sureButton.setEnabled(true);

        if (awardAdapter == null) {
            awardAdapter = new AwardAdapter(getContext(), data.getAwardList(), null);
            HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(awardAdapter);
            // The footer view is handed to the wrapper on the first call.
            wrapperAdapter.addFootView(bindFooterView());
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            awardAdapter.setData(data.getAwardList());
            awardAdapter.notifyDataSetChanged();
            bindFooterView();
        }
    }

    /**
     * The footer is inflated and its sixteen views are looked up only while footerView is still
     * null, so this happens once per fragment instance. The finally block runs updateFooter on
     * every call, including after a caught exception. Every call returns the same footerView.
     */
    private View bindFooterView() {
        try {
            if (footerView == null) {
                footerView = LinearLayout.inflate(getContext(), R.layout.watch_member_award_footer_view, null);
                // FrameLayout params give the footer the full list width and a height that wraps
                // its content.
                footerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                integralLayout = footerView.findViewById(R.id.integralLin);
                integralTitle = footerView.findViewById(R.id.integralTitle);
                integralInfo = footerView.findViewById(R.id.integralInfo);
                integralHide = footerView.findViewById(R.id.integralHide);
                loveLayout = footerView.findViewById(R.id.loveLin);
                loveTitle = footerView.findViewById(R.id.loveTitle);
                loveInfo = footerView.findViewById(R.id.loveInfo);
                loveHide = footerView.findViewById(R.id.loveHide);
                balanceLayout = footerView.findViewById(R.id.balanceLin);
                balanceTitle = footerView.findViewById(R.id.balanceTitle);
                balanceInfo = footerView.findViewById(R.id.balanceInfo);
                balanceHide = footerView.findViewById(R.id.balanceHide);
                redPacketLayout = footerView.findViewById(R.id.redPacketLin);
                redPacketTitle = footerView.findViewById(R.id.redPacketTitle);
                redPacketInfo = footerView.findViewById(R.id.redPacketInfo);
                redPacketHide = footerView.findViewById(R.id.redPacketHide);
            }
        } catch (Exception e) {
            e.printStackTrace();

            showToast(e.getMessage());
        } finally {
            updateFooter();
        }

        return footerView;
    }

    /**
     * Starts by clearing what showAwardResult applied: it hides all four hint labels and tints all
     * four rows orange again. Each row is then hidden when its value is null, empty or exactly
     * "0"; otherwise the row is shown with its value and info text. For example, a balance of
     * "12.5" shows as "12.5元", while a balance of "0" hides the balance row.
     */
    @SuppressLint("SetTextI18n")
    private void updateFooter() {
        integralHide.setVisibility(View.GONE);
        integralLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF7800")));
        loveHide.setVisibility(View.GONE);
        loveLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF7800")));
        balanceHide.setVisibility(View.GONE);
        balanceLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF7800")));
        redPacketHide.setVisibility(View.GONE);
        redPacketLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF7800")));
        if (TextUtils.isEmpty(awardInfo.getIntegral()) || awardInfo.getIntegral().equals("0")) {
            integralLayout.setVisibility(View.GONE);
        } else {
            integralLayout.setVisibility(View.VISIBLE);
            integralTitle.setText(String.valueOf(awardInfo.getIntegral()));
            integralInfo.setText(awardInfo.getIntegralInfo());
        }

        if (TextUtils.isEmpty(awardInfo.getLove()) || awardInfo.getLove().equals("0")) {
            loveLayout.setVisibility(View.GONE);
        } else {
            loveLayout.setVisibility(View.VISIBLE);
            loveTitle.setText(String.valueOf(awardInfo.getLove()));
            loveInfo.setText(awardInfo.getLoveInfo());
        }

        if (TextUtils.isEmpty(awardInfo.getBalance()) || awardInfo.getBalance().equals("0")) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceTitle.setText(awardInfo.getBalance() + "元");
            balanceInfo.setText(awardInfo.getBalanceInfo());
        }

        // Unlike the other three rows, the red packet row uses a fixed caption rather than info
        // text from awardInfo.
        if (TextUtils.isEmpty(awardInfo.getRedPacket()) || awardInfo.getRedPacket().equals("0")) {
            redPacketLayout.setVisibility(View.GONE);
        } else {
            redPacketLayout.setVisibility(View.VISIBLE);
            redPacketTitle.setText(awardInfo.getRedPacket() + "元");
            redPacketInfo.setText("现金红包");
        }
    }

    @Override
    public void handleEvent(Object event) {

    }

    /**
     * A loading dialog is shown here and hidden in onFinish on both success and error. On success,
     * model.data is parsed with the inherited gson into an AwardResult and passed to
     * showAwardResult. Errors go only to the listener; no toast is shown here.
     */
    private void requestAward() {
        showLoading("提交中...");

        YzApiRequest.getInstance(getContext()).receiveAward(awardType, awardId, new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel model) {
                AwardResult data = gson.fromJson(model.data, AwardResult.class);
                showAwardResult(data);
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.showError(message);
                }
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Locks the button in its claimed state, so the award cannot be sent again from this screen
     * until setAwardData runs. Each of the four rows is checked on its own. A status of 0 shows
     * that row's hint label and a grey tint; any other value leaves the row as updateFooter drew
     * it.
     */
    private void showAwardResult(AwardResult data) {
        sureButton.setText("已领取");
        sureButton.setEnabled(false);

        if (data.getIntegralStatus() == 0) {
            integralHide.setVisibility(View.VISIBLE);
            integralLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
        }

        if (data.getLoveStatus() == 0) {
            loveHide.setVisibility(View.VISIBLE);
            loveLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
        }

        if (data.getBalanceStatus() == 0) {
            balanceHide.setVisibility(View.VISIBLE);
            balanceLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
        }

        if (data.getRedPacketStatus() == 0) {
            redPacketHide.setVisibility(View.VISIBLE);
            redPacketLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_member_award_fragment;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    public void setListener(AwardListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. showError receives the message from a failed claim, and
     * onCloseClicked fires from the close button.
     */
    public interface AwardListener {

        void showError(String message);

        void onCloseClicked();
    }
}

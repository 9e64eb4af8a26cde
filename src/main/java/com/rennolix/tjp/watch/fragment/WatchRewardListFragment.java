/*
 * Shows a four-column grid of reward gifts fetched from the server and lets the user pick one gift
 * and one payment method, then sends that reward to the hosting activity's room. refresh() starts
 * the flow: loadRewardList fetches the data, and setRewardData shows only the enabled payment
 * radios and fills or refreshes the adapter. The gift grid's click listener and the radio group
 * record the user's choices in adapter state, selectedReward and payType, which submitReward
 * checks before calling sendReward. A failed send that reports an insufficient amount can open a
 * recharge dialog leading to a WebActivity page. The host must supply a RewardListener, because
 * both the close button and a successful send call its onClose.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.adapter.RewardListAdapter;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.model.reward.RewardAccount;
import com.rennolix.tjp.watch.model.reward.RewardItem;
import com.rennolix.tjp.watch.model.reward.RewardListData;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 打赏
 *
 */
public class WatchRewardListFragment extends BaseFragment {

    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private ConstraintLayout rewardLayout;
    private RadioGroup payTypeGroup;
    private RadioButton integralRadio;
    private RadioButton loveIntegralRadio;
    private RadioButton balanceRadio;
    private Button rewardButton;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RewardListAdapter adapter;
    private RewardAccount rewardAccount;
    /**
     * Gson target type for model.data in loadRewardList; the anonymous TypeToken subclass is how
     * the generic type is captured.
     */
    private Type listType = new TypeToken<RewardListData>(){}.getType();

    /**
     * Written only by itemClickListener; submitReward tests the adapter's selected position rather
     * than this field before reading its id.
     */
    private RewardItem selectedReward;
    // 1 = integral, 2 = balance, 3 = love integral, -1 = none chosen
    private int payType = -1;

    /**
     * Cached in initData so submitReward can pass the host activity's room id with the reward.
     */
    private WatchInfoActivity watchInfoActivity;
    /**
     * Set by the host through setRewardListener; called from the close button and after a
     * successful send.
     */
    private RewardListener rewardListener;

    @Override
    public int getLayoutId() {
        return R.layout.watch_reward_list_fragment;
    }

    @Override
    public void initData() {
        // The result of getActivity() is cast to WatchInfoActivity, so this fragment must be hosted by one
        // or this throws ClassCastException. The activity's room id is needed when sending a
        // reward.
        watchInfoActivity = (WatchInfoActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        contentLayout = view.findViewById(R.id.linearLayout13);
        progressBar = view.findViewById(R.id.progressBar);
        rewardLayout = view.findViewById(R.id.rewardLin);
        payTypeGroup = view.findViewById(R.id.integralRg);
        integralRadio = view.findViewById(R.id.integralRb);
        loveIntegralRadio = view.findViewById(R.id.loveIntegralRb);
        balanceRadio = view.findViewById(R.id.balanceRb);
        rewardButton = view.findViewById(R.id.rewardBtn);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Four gifts per row.
        layoutManager = new GridLayoutManager(getContext(),4);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListeners() {
        // Swallow clicks on the content area
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The close icon hands dismissal to the host; with Java assertions disabled at run time, a
        // null listener fails on the next line with NullPointerException instead.
        setLeftButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assert rewardListener != null;
                rewardListener.onClose();
            }
        });

        // Maps the checked radio id to the payType codes used by sendReward and the failure
        // handler; any other id, such as the -1 reported when checks are cleared, leaves payType
        // unchanged.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.balanceRb) {
                    payType = 2;
                } else if (checkedId == R.id.integralRb) {
                    payType = 1;
                } else if (checkedId == R.id.loveIntegralRb) {
                    payType = 3;
                }
            }
        });

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReward();
            }
        });
    }

    @Override
    public void handleEvent(Object o) {

    }

    @Override
    public void initTitle() {
        setTitle("打赏");
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    /**
     * Public entry point that reloads the gift list and the account figures.
     */
    public void refresh() {
        loadRewardList();
    }

    private void loadRewardList() {
        // While loading, the panel is INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not jump; onFinish then hides the spinner and shows the panel again.
        progressBar.setVisibility(View.VISIBLE);
        rewardLayout.setVisibility(View.INVISIBLE);
        YzApiRequest.getInstance(getContext())
                .getRewardList(new ApiCallback() {
                    @Override
                    public void onSuccess(String flowId, YzBaseModel model) {
                        // Uses the gson instance from BaseFragment with listType, so model.data
                        // must hold a JSON object matching RewardListData.
                        RewardListData rewardListData = gson.fromJson(model.data, listType);
                        setRewardData(rewardListData);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onMessage(String message) {

                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        rewardLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void setRewardData(RewardListData rewardListData) {
        // Each payment radio is shown only when its config switch is nonzero and the account value
        // is non-empty, e.g. integralSwitch 1 with integral "" hides the integral option; the
        // label joins leading spaces, the account's own name for that currency and the amount.
        if (rewardListData.getPayConfig().getIntegralSwitch() == 0 || TextUtils.isEmpty(rewardListData.getAccount().getIntegral())) {
            integralRadio.setVisibility(View.GONE);
        } else {
            integralRadio.setVisibility(View.VISIBLE);
            integralRadio.setText("   我当前" + rewardListData.getAccount().getIntegralName() + "数量" + rewardListData.getAccount().getIntegral());
        }
        if (rewardListData.getPayConfig().getLoveSwitch() == 0 || TextUtils.isEmpty(rewardListData.getAccount().getLoveIntegral())) {
            loveIntegralRadio.setVisibility(View.GONE);
        } else {
            loveIntegralRadio.setVisibility(View.VISIBLE);
            loveIntegralRadio.setText("   我当前" + rewardListData.getAccount().getLoveIntegralName() + "数量" + rewardListData.getAccount().getLoveIntegral());
        }
        if (rewardListData.getPayConfig().getBalanceSwitch() == 0 || TextUtils.isEmpty(rewardListData.getAccount().getBalance())) {
            balanceRadio.setVisibility(View.GONE);
        } else {
            balanceRadio.setVisibility(View.VISIBLE);
            balanceRadio.setText("   我当前" + rewardListData.getAccount().getBalanceName() + "数量" + rewardListData.getAccount().getBalance());
        }
        // Kept for showInsufficientLoveDialog, which needs the love integral's display name.
        rewardAccount = rewardListData.getAccount();

        // The first load creates the adapter with the shared click listener; later loads clear the
        // highlighted position to -1 and swap in the new gift list, so the user must pick a gift
        // again.
        if (adapter == null) {
            adapter = new RewardListAdapter(getContext(), rewardListData.getGiftList(), rewardListData.getAccount(), itemClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setSelectedPosition(-1);
            adapter.setData(rewardListData.getGiftList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the tapped position in the adapter, which drives the highlight and the check in
     * submitReward, and keeps the item so its id can be sent.
     */
    private RewardListAdapter.OnItemClickListener itemClickListener = new RewardListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, RewardItem item) {
            adapter.setSelectedPosition(position);
            selectedReward = item;
        }
    };

    /**
     * Checks run in order, gift first and then payment type, so with nothing chosen only the gift
     * prompt appears; payType stays -1 until the user checks a visible radio, because
     * setRewardData never preselects one.
     */
    private void submitReward() {
        if (adapter != null && adapter.getSelectedPosition() == -1) {
            showToast("请选择礼物");
            return;
        }
        if (payType == -1) {
            showToast("请选择支付类型");
            return;
        }
        // Only the spinner is shown here; onFinish hides it again whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        // Sends the payType code (1, 2 or 3), the chosen gift's id, the host activity's room id
        // and a literal "1".
        YzApiRequest.getInstance(getContext())
                .sendReward(payType, selectedReward.getId(), watchInfoActivity.getRoomId(), "1", new ApiCallback() {
                    @Override
                    public void onSuccess(String flowId, YzBaseModel model) {
                        // Shows the server's message, then asks the host to close this panel.
                        showToast(model.msg);
                        assert rewardListener != null;
                        rewardListener.onClose();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure message containing 不足 opens a recharge prompt only for balance
                        // (2) and love integral (3). For integral (1), that message is shown as
                        // a toast.
                        if (msg.contains("不足")) {
                            if (payType == 2) {
                                showInsufficientBalanceDialog();
                            } else if (payType == 3) {
                                showInsufficientLoveDialog();
                            } else {
                                showToast(msg);
                            }
                        } else {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onMessage(String message) {

                    }
                });
    }

    /**
     * Cancel only resets and dismisses. Confirm also opens WebActivity, passing under key "0" the
     * balance recharge URL built by filling the template string with the domain and yz_i
     * resources, and under key "1" the page title.
     */
    private void showInsufficientBalanceDialog() {
        showConfirmDialog("提示", "余额不足，马上去充值！", "取消", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetAndDismiss();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetAndDismiss();
                        Map<String,Object> map = new HashMap<>();
                        map.put("0",String.format(getResources().getString(R.string.yz_balance_recharge_url), getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i)));
                        map.put("1","充值");
                        launchActivityWithExtras(WebActivity.class,false,map);
                    }
                });
    }

    /**
     * Same flow as the balance dialog, but the message uses the love integral name from the last
     * loaded account, so setRewardData must have run first; confirm opens the love recharge URL
     * template.
     */
    private void showInsufficientLoveDialog() {
        showConfirmDialog("提示", rewardAccount.getLoveIntegralName() + "不足，马上去充值！", "取消", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetAndDismiss();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetAndDismiss();
                        Map<String,Object> map = new HashMap<>();
                        map.put("0",String.format(getResources().getString(R.string.yz_love_recharge_url), getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i)));
                        map.put("1","充值");
                        launchActivityWithExtras(WebActivity.class,false,map);
                    }
                });
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * The single callback the host implements to remove or hide this fragment.
     */
    public interface RewardListener {
        void onClose();
    }
}

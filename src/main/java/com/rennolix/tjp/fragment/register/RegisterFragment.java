/*
 * Runs phone-number registration inside LoginActivity. bindView reads the area-code switch from
 * YzDataStore once and shows or hides the area-code picker to match. Tapping the timer view checks
 * the input and requests an SMS code through DataRequest; on success a Handler counts down by
 * re-posting one Runnable every second. The register button checks the fields in a fixed order and
 * then calls DataRequest.register, saving the returned token. The picker opens
 * AreaCodeDialogActivity, and the chosen AreaCodeModel comes back through the EventBus subscriber
 * onClickArea, so bindView must run before initParams wires any listener.
 */
package com.rennolix.tjp.fragment.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.AreaCodeDialogActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.util.EventBusHelper;
import com.rennolix.tjp.yunzhong.model.login.AreaCodeModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.greenrobot.eventbus.Subscribe;

/**
 * 手机注册 Fragment
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Cast from the host activity in initData; the back and right-text listeners call into it to
     * switch fragments.
     */
    protected LoginActivity loginActivity;

    private CheckBox agreeCheckBox;
    private EditText phoneEdit;//手机
    private EditText smsCodeEdit;//验证码
    private TextView smsCodeTimer;//计时器
    private EditText inviteCodeEdit;//邀请码
    private Button registerButton;//注册按钮
    private LinearLayout inviteLayout;//邀请码布局

    private ConstraintLayout areaCodeLayout;
    private TextView areaCodeText;
    /**
     * A value of 1 shows the area-code picker and makes both validators require an area code; any
     * other value hides the picker and skips that check.
     */
    private int areaCodeType;

    private TextView tipsText2;//提示文案
    private TextView tipsText3;//提示文案
    /**
     * Only attemptRegister reads this flag; showing the invite field is a separate call to
     * setInviteVisibility, so a caller may need both.
     */
    private boolean inviteRequired = false;//默认邀请码非必填
    /**
     * Seconds left in the SMS countdown; the Runnable decrements it and startCountdown resets it
     * to 60.
     */
    private int countdownSeconds = 60;// 设置倒计时总秒数为60秒
    /**
     * Name of the last area picked in onClickArea; it stays null until the first pick and is
     * passed back to the picker when it reopens.
     */
    private String areaName;

    @Override
    public void initData() {
        // Throws ClassCastException if this fragment is ever hosted by an activity other than
        // LoginActivity.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void bindView(View mRootView, Bundle savedInstanceState) {
        tipsText2 = mRootView.findViewById(R.id.tips2);
        tipsText3 = mRootView.findViewById(R.id.tips3);


        agreeCheckBox = mRootView.findViewById(R.id.checkBox);
        phoneEdit = mRootView.findViewById(R.id.phoneEd);
        smsCodeTimer = mRootView.findViewById(R.id.smsCodeTime);
        smsCodeEdit = mRootView.findViewById(R.id.msmCodeEd);
        inviteCodeEdit = mRootView.findViewById(R.id.inviteCodeEd);
        inviteLayout = mRootView.findViewById(R.id.inviteLin);
        registerButton = mRootView.findViewById(R.id.registerBtn);

        //区号布局
        areaCodeLayout = mRootView.findViewById(R.id.clAreaCode);
        areaCodeText = mRootView.findViewById(R.id.etAreaCode);

        //获取区号开关
        areaCodeType = YzDataStore.getInstance(getContext()).getAreaCode();
        // The switch is read only here, so a changed setting takes effect only when the view is
        // bound again.
        if (areaCodeType == 1) {
            areaCodeLayout.setVisibility(View.VISIBLE);
        } else {
            areaCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showMainFragment();
            }
        });
        setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showSmsFragment();
            }
        });
        // The timer view doubles as the send button; startCountdown disables it, so taps during
        // the countdown do not trigger a second request.
        smsCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhoneAndSendCode();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();

            }
        });

        tipsText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //选择区号事件
        areaCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not returned through onActivityResult; the dialog posts an
                // AreaCodeModel that onClickArea receives.
                Intent intent = new Intent(getActivity(), AreaCodeDialogActivity.class);
                intent.putExtra("areaCodeDialog", areaName);
                startActivity(intent);
            }
        });
    }

    /**
     * 检查输入框数据
     */
    private void checkPhoneAndSendCode() {
        // The phone is checked before the area code here, while attemptRegister checks the area
        // code first; each tap shows at most one toast.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        } else if (areaCodeType == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("\u8bf7\u8f93\u5165\u56fd\u5bb6\u533a\u53f7");
        } else {
            requestSmsCode();
        }
    }

    /**
     * 获取手机号码
     */
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    /**
     * 获取短信验证码
     */
    public String getSmsCode() {
        return smsCodeEdit.getText().toString().trim();
    }

    /**
     * 获取邀请码
     */
    public String getInviteCode() {
        return inviteCodeEdit.getText().toString().trim();
    }

    private void attemptRegister() {
        // The checks run in order and stop at the first failure, so a single tap reports only the
        // first missing field; requestRegister runs only when every check passes.
        if (areaCodeType == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("\u8bf7\u8f93\u5165\u56fd\u5bb6\u533a\u53f7");
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            showToast("");
        } else if (inviteRequired && TextUtils.isEmpty(inviteCodeEdit.getText().toString().trim())) {
            showToast("");
        } else if (!agreeCheckBox.isChecked()) {
            showToast("");
        } else {
            requestRegister();
        }
    }

    /**
     * 请求注册
     */
    protected void requestRegister() {
        // Loading stays visible until the callback's onFinish calls hideLoading.
        showLoading("");
        // When invites are optional, getInviteCode may pass an empty string.
        DataRequest.getInstance(getContext()).register(phoneEdit.getText().toString().trim(),
                smsCodeEdit.getText().toString().trim(),
                getInviteCode(),
                new BynRequestCallback() {
                    @Override
                    public void onSuccess(String requestFrom, BynBaseModel baseModel) {
                        // The data field is parsed into a BynTokenModel, and its token is stored
                        // through the inherited session manager; this callback does not navigate
                        // anywhere.
                        BynTokenModel tokenModel = gson.fromJson(baseModel.data, BynTokenModel.class);
                        biyingniaoSessionManager.saveToken(tokenModel.getToken());
                        showToast(baseModel.msg);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        showToast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onStart(String requestFrom) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_main_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Disables the trigger, restores 60 seconds and starts the Runnable. The first run drops the
     * count to 59 and displays it, so the view shows 59 down to 1. On the run that reaches 0 it
     * re-enables itself, about 60 seconds after the start.
     */
    public void startCountdown() {
        smsCodeTimer.setEnabled(false);
        countdownSeconds = 60;
        smsCodeTimer.setText("");// 重置文本内容
        postCountdown();
    }

    // 添加一个方法来恢复TextView的启用状态和原始文本
    public void resetCountdown() {
        // Cancels a running countdown at once, unlike the natural end, which happens inside the
        // Runnable.
        stopCountdown();// 确保停止之前的计时器
        smsCodeTimer.setText("");// 重置文本内容
        smsCodeTimer.setEnabled(true);// 重新启用TextView
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and the
     * Runnable touches views on that thread.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @SuppressLint("")
        @Override
        public void run() {
            // The count is decremented before the test, so with countdownSeconds at 1 the count
            // becomes 0 and the else branch ends the countdown instead of showing 0.
            countdownSeconds--;

            if (countdownSeconds > 0) {
                // The Runnable re-posts itself one second later, so only one chain should be
                // pending at a time.
                handler.postDelayed(countdownRunnable, 1000);// 继续发送倒计时消息
                smsCodeTimer.setText(countdownSeconds + "");// 更新显示的文本为剩余秒数
            } else {
                stopCountdown();// 倒计时结束，停止倒计时任务
                smsCodeTimer.setText("");// 倒计时结束，重置文本内容或显示特定文本
                smsCodeTimer.setEnabled(true);// 重新启用TextView
            }
        }
    };


    private void postCountdown() {
        // Removing pending callbacks first keeps a second start from running two chains, which
        // would make the count fall twice per second.
        stopCountdown();// 确保停止之前的计时器，避免重复启动
        handler.post(countdownRunnable);// 开始倒计时任务
    }

    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);// 移除所有待执行的倒计时任务
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending post would otherwise run after destruction and update the timer view.
        stopCountdown();// 停止倒计时任务
    }

    protected void requestSmsCode() {
        showLoading("");
        // Only the trimmed phone number is sent to the server.
        DataRequest.getInstance(getContext()).sendSmsCode(getPhone(), new BynRequestCallback() {
            @Override
            public void onSuccess(String requestFrom, BynBaseModel baseModel) {
                showToast(baseModel.msg);
                // The countdown starts only on success, so after a failure the trigger stays
                // enabled for a retry.
                startCountdown();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @SuppressLint("")
    @Override
    public void initListeners() {
        // Builds the tips2 text from the app_name string resource.
        tipsText2.setText("" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));//设置提示文案
        // An empty hook that subclasses override to run extra setup once the listeners are in
        // place.
        loadExtraData();
    }

    public void loadExtraData() {

    }

    /**
     * 设置邀请码显/隐
     *
     * @param visibility View.Visible / View.GONE
     */
    public void setInviteVisibility(int visibility) {
        inviteLayout.setVisibility(visibility);
    }

    public void setInviteRequired(boolean inviteRequired) {
        this.inviteRequired = inviteRequired;
    }

    @Override
    public void handleEvent(Object event) {
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    /**
     * Called through EventBus when an AreaCodeModel is posted after a pick. It fills the area-code
     * field that both validators check and keeps the name for the next time the picker opens.
     */
    @Subscribe
    public void onClickArea(AreaCodeModel model) {
        areaCodeText.setText(model.getCode());
        areaName = model.getName();
    }
}

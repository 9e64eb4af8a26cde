/*
 * Runs the SMS-code login screen inside LoginActivity. initData caches the host activity, bindView
 * looks up the views and reads the area-code mode that shows or hides the area-code row, and
 * initParams wires the clicks. Tapping the code label checks the input, asks DataRequest to send a
 * code, and on success starts a 60-second countdown that keeps the label disabled;
 * countdownHandler drives it by re-posting countdownTask. Tapping login checks the inputs and the
 * agreement box, then calls LoginRequest.loginBySms, saves the returned token and opens the main
 * page. A chosen area code arrives through the @Subscribe method onClickArea.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.AreaCodeDialogActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.util.EventBusHelper;
import com.rennolix.tjp.yunzhong.model.login.AreaCodeModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.greenrobot.eventbus.Subscribe;

/**
 * 验证码登录
 */
public class LoginSmsFragment extends BaseFragment {
    protected EditText phoneEdit;
    protected TextView areaCodeText;
    protected EditText smsCodeEdit;
    protected LoginActivity loginActivity;

    private CheckBox agreeCheckBox;
    private Button loginButton;
    private TextView tips2Text;
    private TextView tips3Text;
    private TextView forgetPwdText;
    private TextView smsCodeTimeText;

    //请求国家区号
    private ConstraintLayout areaCodeLayout;
    /**
     * Read from YzDataStore in bindView; only the value 1 shows the area-code row and makes an
     * area code required by both click handlers, and any other value hides the row and skips that
     * check.
     */
    private int areaCodeMode = 0;
    /**
     * Stays null until the first onClickArea event; openAreaCodeDialog passes it on as is.
     */
    private String areaName;

    /**
     * Seconds left on the resend countdown; startCountdown resets it to 60 and each tick of
     * countdownTask lowers it by one.
     */
    private int countdownSeconds = 60; // 倒计时秒数
    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the fragment, so
     * countdownTask and its label updates run on that thread.
     */
    private Handler countdownHandler = new Handler(); // 创建Handler

    // 倒计时任务
    private Runnable countdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Worked example: startCountdown shows "60s"; one second later this run drops the
            // value to 59, re-posts itself and shows "59s", and so on. The run that drops 1 to 0
            // takes the else branch, so the label reads "1s" to "60s" for about a minute in all.
            countdownSeconds--;
            if (countdownSeconds > 0) {
                // Re-posting this same Runnable is what keeps the countdown going; stopTimer ends
                // it by removing the pending post.
                countdownHandler.postDelayed(this, 1000);
                smsCodeTimeText.setText(countdownSeconds + "s");
            } else {
                // At zero the task is not re-posted, and the label is reset and enabled again so a
                // new code can be requested.
                stopTimer();
                smsCodeTimeText.setText("获取验证码");
                smsCodeTimeText.setEnabled(true);
            }
        }
    };

    /**
     * Receives the chosen area code. The name is kept so the next
     * dialog can be opened with it.
     */
    @Subscribe
    public void onClickArea(AreaCodeModel model) {
        // The text set here is what onLoginClick later sends as the area code.
        areaCodeText.setText(model.getCode());
        areaName = model.getName();
    }

    @Override
    public void initData() {
        // The cast requires the host to be a LoginActivity; any other host throws
        // ClassCastException here.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        tips2Text = v.findViewById(R.id.tips2);
        tips3Text = v.findViewById(R.id.tips3);
        agreeCheckBox = v.findViewById(R.id.checkBox);
        phoneEdit = v.findViewById(R.id.phoneEd);
        smsCodeTimeText = v.findViewById(R.id.smsCodeTime);
        smsCodeEdit = v.findViewById(R.id.msmCodeEd);
        loginButton = v.findViewById(R.id.loginBtn);
        forgetPwdText = v.findViewById(R.id.forgetPwdBtn);

        areaCodeLayout = v.findViewById(R.id.clAreaCode);
        areaCodeText = v.findViewById(R.id.etAreaCode);
        areaCodeMode = YzDataStore.getInstance(getContext()).getAreaCode();
        // The mode is read once per bindView, so a changed setting only shows after the view is
        // built again.
        areaCodeLayout.setVisibility(areaCodeMode == 1? View.VISIBLE : View.GONE);

        // setFlags replaces the paint's whole flag set with just the underline flag.
        forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, so the label and its click target are rebuilt from the
        // current config each time the fragment resumes.
        bindLoginTypeButton();
        super.onResume();
    }

    /**
     * Also called from onResume(), so the right-hand label is reset from the config each time. Only the
     * exact title "用户登录" opens the user fragment; any other title, including null, opens the
     * password fragment.
     */
    protected void bindLoginTypeButton() {
        String title = yzDataStore.getLoginTypeCode();
        // The listener compares the title captured when this method ran, so a later config change
        // only takes effect at the next call.
        setRightText(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(title, "用户登录")) {
                    loginActivity.showUserFragment();
                } else {
                    loginActivity.showPasswordFragment();
                }
            }
        });
    }

    @Override
    public void initParams() {
        // 设置返回按钮
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showMainFragment();
            }
        });

        bindLoginTypeButton();

        // 设置获取验证码点击事件
        smsCodeTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendSmsClick();
            }
        });
        // 设置手机号登录按钮点击事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        // 设置协议点击事件
        tips3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //设置忘记密码点击事件
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showForgetPasswordFragment();
            }
        });

        areaCodeLayout.setOnClickListener(v -> openAreaCodeDialog(v));
    }

    private void openAreaCodeDialog(View view) {
        Intent intent = new Intent(getActivity(), AreaCodeDialogActivity.class);
        // Before any area has been picked, this extra is null.
        intent.putExtra("areaCodeDialog", areaName);
        startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initListeners() {
        // 设置欢迎使用文字
        tips2Text.setText("欢迎使用" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
    }

    // 控件点击事件监听
    // 处理获取验证码按钮点击事件
    private void onSendSmsClick() {
        // The phone is checked before the area code here, but onLoginClick checks them in the
        // reverse order, so the same empty form can show different toasts.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (areaCodeMode == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
        requestSmsCode();
    }

    protected void requestSmsCode() {
        showLoading("获取中...");
        // Only the trimmed phone number is passed; the area code field is not part of this
        // request.
        DataRequest.getInstance(getContext()).sendSmsCode(phoneEdit.getText().toString().trim(),new BynRequestCallback() {
            @Override
            public void onSuccess(String respString, BynBaseModel baseModel) {
                // The countdown starts only after a successful response; on error the label stays
                // enabled, and onFinish removes the loading dialog in both cases.
                showToast(baseModel.msg);
                // 开始倒计时
                startCountdown();
            }

            @Override
            public void onError(int state, String respString) {
                showToast(respString);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onMessage(String yzBase) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    // 处理手机号登录按钮点击事件
    private void onLoginClick() {
        // The checks run in order and the first one that fails shows its toast and returns. For
        // example, an empty phone with the agreement box unchecked shows only "请输入手机号".
        if (areaCodeMode == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return;
        }
        // The agreement box is checked last, after all three text fields.
        if (!agreeCheckBox.isChecked()) {
            showToast("请先阅读并同意协议");
            return;
        }
        // 登录
        loginBySms(areaCodeText.getText().toString().trim(),phoneEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim());
    }

    public void loginBySms(String areaCode,String mobile, String code) {
        showLoading("登陆中...");

        LoginRequest.getInstance(getContext()).loginBySms(areaCode, mobile, code, new BynRequestCallback() {
            @Override
            public void onSuccess(String respString, BynBaseModel baseModel) {
                // baseModel.data is parsed as JSON into BynTokenModel, and the token is saved
                // before goToMainPage is called.
                BynTokenModel tokenModel = gson.fromJson(baseModel.data, BynTokenModel.class);
                biyingniaoSessionManager.saveToken(tokenModel.getToken());
                loginActivity.goToMainPage();
            }

            @Override
            public void onError(int state, String respString) {
                showToast(respString);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onMessage(String yzBase) {

            }

            @Override
            public void onStart() {
            }
        });
    }

    // 启动倒计时
    @SuppressLint("SetTextI18n")
    protected void startCountdown() {
        // Disabling the label blocks further taps while the countdown runs; countdownTask enables
        // it again when the count reaches zero.
        smsCodeTimeText.setEnabled(false);
        countdownSeconds = 60;
        smsCodeTimeText.setText(countdownSeconds + "s");
        startTimer();
    }

    // 启动定时器
    private void startTimer() {
        // Removing any pending tick first means a second start never leaves two copies of
        // countdownTask posted, which would make the count fall twice per second.
        stopTimer();
        countdownHandler.postDelayed(countdownTask, 1000);
    }

    // 停止计时器
    private void stopTimer() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping here keeps countdownTask from firing and writing to smsCodeTimeText after the
        // fragment is destroyed.
        super.onDestroy();

        // 停止计时器
        stopTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_sms_fragment;
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}

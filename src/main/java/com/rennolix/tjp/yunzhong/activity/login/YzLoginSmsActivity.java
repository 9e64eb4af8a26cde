/*
 * Runs an SMS-code login screen. The user requests a code, which starts a 60-second resend
 * countdown, and then submits phone and code to LoginApi. A successful login stores the token and
 * ratio settings on yunzhongUserManager. It then continues through loginWithUid for accounts whose
 * is_bird flag is 1, then fetchUserInfo, then completeLogin, which closes with RESULT_OK. The
 * countdown state is one counter, one Handler and one self-reposting Runnable; startCountdown,
 * restartCountdown and stopCountdown manage it, and onDestroy cancels any pending tick.
 */
package com.rennolix.tjp.yunzhong.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.login.service.BynLoginService;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

public class YzLoginSmsActivity extends BaseActivity {

    private String phone;
    private String extraValue;
    /**
     * Seconds left before the resend text is enabled again; startCountdown resets it to 60 and
     * each tick lowers it by one.
     */
    private int countdown = 60;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so the ticks it runs can update views directly.
     */
    private Handler handler = new Handler();

    // Ticks once per second until the countdown ends, then re-enables the resend button
    private Runnable countdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // The decrement comes before the check. The first tick runs a second after
            // startCountdown and shows 59s. The 60th tick, 60 seconds later, reaches 0 and
            // re-enables the resend text.
            countdown--;
            if (countdown > 0) {
                // Reposting from inside run keeps a single tick pending at a time, which the
                // removeCallbacks in stopCountdown can cancel.
                handler.postDelayed(countdownTask, 1000);
                countdownText.setText(countdown + "s");
            } else {
                stopCountdown();
                countdownText.setText("获取验证码");
                // Re-enabling the text lets the next tap reach requestSmsCode again.
                countdownText.setEnabled(true);
            }
        }
    };
    protected EditText phoneEdit;
    private TextView countdownText;
    protected EditText smsCodeEdit;
    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The extras are read before super.onCreate, so phone already holds the prefill when
        // initViews copies it into phoneEdit.
        this.phone = getIntent().getStringExtra("0");
        this.extraValue = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    public void initData() {
        setContentView(R.layout.login_sms_activity);
    }

    @Override
    public void initViews () {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("安全验证");

        phoneEdit = (EditText) findViewById(R.id.phoneEd);
        countdownText = (TextView) findViewById(R.id.smsCodeTime);
        smsCodeEdit = (EditText) findViewById(R.id.msmCodeEd);
        loginButton = (Button) findViewById(R.id.loginBtn);

        phoneEdit.setText(phone);
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The countdown text also acts as the send button; startCountdown disables it, so taps
        // during the countdown send no further code.
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithSmsCode();
            }
        });
    }

    /**
     * Checks the trimmed phone first, then the trimmed code. Each empty case stops with its own
     * toast before any request is made, and the trimmed values are what is sent.
     */
    private void loginWithSmsCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return;
        }

        showLoading("登陆中...");
        LoginApi.getInstance(this)
                .loginByMobileCode(phoneEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim(), 2,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(String msg, YzBaseModel model) {
                                YzTokenModel yzModel = gson.fromJson(model.data, YzTokenModel.class);

                                // The token is stored first because completeLogin later sends
                                // yunzhongUserManager.getToken().
                                yunzhongUserManager.setToken(yzModel.getToken());
                                yunzhongUserManager.setRatio(yzModel.getRatio());
                                yunzhongUserManager.setRatioType(yzModel.getRatio_type());
                                yunzhongUserManager.setRatioName(yzModel.getRatio_name());
                                yunzhongUserManager.setAgentRatio(yzModel.getAgent_ratio());
                                yunzhongUserManager.setDownloadUrl(yzModel.getDownload_url());

                                // Flagged accounts also need a Biyingniao token before the member is loaded
                                if (yzModel.getIs_bird() == 1) {
                                    loginWithUid(yzModel.getUid());
                                } else {
                                    fetchUserInfo();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                // Hides only this method's loading dialog; loginWithUid shows a
                                // separate one.
                                hideLoading();
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
    }

    /**
     * A phone is needed before sendSmsCode sends the code.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        sendSmsCode();
    }

    /**
     * Sends a code to the trimmed phone. On success the toast shows model.msg from the response
     * body rather than the callback's msg, and only then does the countdown start. On failure the
     * text stays enabled so the user can retry at once.
     */
    protected void sendSmsCode() {
        showLoading("获取中...");
        RegisterApi.getInstance(this)
                .sendDefaultCode(phoneEdit.getText().toString().trim(), new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel model) {
                        showToast(model.msg);
                        startCountdown();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * Disables the resend text, resets the counter to 60, and shows "60s" straight away, because
     * no tick runs during the first second.
     */
    @SuppressLint("SetTextI18n")
    protected void startCountdown() {
        countdownText.setEnabled(false);
        countdown = 60;
        countdownText.setText("60s");
        restartCountdown();
    }

    /**
     * Removing before posting means a second call still leaves one pending tick. With two pending,
     * the counter would drop by two each second.
     */
    private void restartCountdown() {
        stopCountdown();
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Cancels any pending tick without touching the text or its enabled state; callers restore
     * those themselves.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a tick that is still queued from running on the destroyed screen's
        // views and from holding the activity through the Handler's queue.
        stopCountdown();
    }

    /**
     * Swaps the account uid for a Biyingniao token, saves it on biyingniaoSessionManager, and
     * continues with fetchUserInfo. onFail shows a toast, onError does nothing, and onFinish hides
     * this call's loading dialog.
     */
    public void loginWithUid(String uid) {
        showLoading("登陆中...");
        BynLoginService.getInstance(this)
                .loginWithUid(uid, new BynRequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg, BynBaseModel model) {
                        BynTokenModelV3 bynModel = gson.fromJson(model.data, BynTokenModelV3.class);

                        biyingniaoSessionManager.saveToken(bynModel.getToken());

                        fetchUserInfo();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Fetches the member index without a loading dialog, stores the parsed YzUserModel as the
     * current user, and only then calls completeLogin. A failure leaves the screen open.
     */
    public void fetchUserInfo() {
        MemberApi.getInstance(this)
                .getMemberIndex(new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel model) {
                        YzUserModel yzModel = gson.fromJson(model.data, YzUserModel.class);
                        yunzhongUserManager.setUser(yzModel);

                        completeLogin();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sends the stored token to the member login endpoint. The toast, RESULT_OK and finish are all
     * in onFinish, so they do not depend on the onSuccess or onFail bodies, which are empty.
     */
    public void completeLogin() {
        MemberApi.getInstance(this)
                .login(yunzhongUserManager.getToken(), new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel model) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFinish() {
                        showToast("登录成功");
                        setResult(RESULT_OK);
                        finishActivity();
                    }
                });
    }

}

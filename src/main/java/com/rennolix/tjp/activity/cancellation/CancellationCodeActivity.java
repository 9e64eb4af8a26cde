/*
 * Verifies the phone number for cancellation. The user enters a number, fetches an SMS code and
 * types it in; after a successful check the number goes back to the caller with RESULT_OK under
 * key "0". Tapping the countdown text first asks the server for a captcha. If its status is "0",
 * the SMS code is requested at once; otherwise ImageCaptchaActivity opens under request 1000, and
 * its result supplies captchaCode and captchaKey for the SMS request. A successful SMS request
 * starts a 60-second countdown on the same text, driven by a Handler and cancelled in onDestroy.
 */
package com.rennolix.tjp.activity.cancellation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.util.KeyboardUtils;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;

import java.util.HashMap;
import java.util.Map;

public class CancellationCodeActivity extends BaseActivity {

    private EditText phoneEdit;
    private TextView countdownText;
    private EditText smsCodeEdit;
    private Button confirmButton;

    /**
     * Seconds left on the countdown; startCountdown resets it to 60, and each tick lowers it by
     * one.
     */
    private int countdownSeconds = 60;

    private Handler handler = new Handler();
    /**
     * Each run is one tick: it lowers the count and, while the count is still above 0, schedules
     * the next tick and shows the new value. For example, at 2 it shows 1s; at 1 it drops to 0,
     * stops, and restores and enables the link text.
     */
    private Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                // Reposting this same runnable keeps a single chain, which cancelCountdown removes
                // with one call.
                handler.postDelayed(this, 1000);
                countdownText.setText(countdownSeconds + "s");
            } else {
                cancelCountdown();
                countdownText.setText("获取验证码");
                countdownText.setEnabled(true);
            }
        }
    };

    /**
     * Filled from ImageCaptchaActivity's result. Both stay null until then, and a direct SMS
     * request after a status "0" captcha sends whatever they hold.
     */
    private String captchaCode;
    private String captchaKey;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.cancellation_code_activity);
    }

    @Override
    public void initViews() {
        setTitle("手机号验证");
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);

        phoneEdit = findViewById(R.id.phoneEd);
        countdownText = findViewById(R.id.smsCodeTime);
        smsCodeEdit = findViewById(R.id.msmCodeEd);
        confirmButton = findViewById(R.id.sureBtn);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable does not touch the text of a destroyed screen.
        cancelCountdown();
    }

    /**
     * Called after the image captcha returns, so the phone number is checked again before the SMS
     * request.
     */
    private void sendCodeIfPhoneValid() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
        } else {
            requestSmsCode();
        }
    }

    protected void requestSmsCode() {
        showLoading("获取中...");
        // Sends the trimmed phone number with the current captcha code and key. Only a successful
        // reply starts the countdown, so after a failure the link stays tappable.
        MemberApi.getInstance(this).sendResetCode(
                phoneEdit.getText().toString().trim(),
                captchaCode,
                captchaKey,
                new ApiCallback() {
                    @Override
                    public void onStart(String what) {

                    }

                    @Override
                    public void onSuccess(String what, YzBaseModel result) {
                        showToast(result.msg);
                        startCountdown();
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void requestCaptcha() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }

        // Hides the keyboard before the request, because the image captcha dialog may open next.
        KeyboardUtils.hideKeyboard(this);
        showLoading("验证中...");
        MemberApi.getInstance(this).getCaptcha(new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                CaptchaDataModel captchaDataModel = gson.fromJson(result.data, CaptchaDataModel.class);

                // A captcha with status "0" needs no image step; any other status, or no captcha
                // at all, opens the image dialog.
                if (captchaDataModel.getCaptcha() != null && captchaDataModel.getCaptcha().getStatus().equals("0")) {
                    requestSmsCode();
                } else {
                    Map extras = new HashMap();
                    // The captcha model is passed under "0", the key ImageCaptchaActivity reads
                    // its captcha from.
                    extras.put("0", captchaDataModel.getCaptcha());
                    launchActivityForResultWithExtras(1000,
                            ImageCaptchaActivity.class,
                            extras);
                }
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                resetAndDismiss();
            }
        });
    }

    private void verifyCode() {
        showLoading("验证中...");
        // Checks the trimmed phone number and SMS code together on the server; the screen closes
        // only on success.
        MemberApi.getInstance(this).checkCode(phoneEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim(), new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                showToast(result.msg);
                Intent intent = new Intent();
                // The caller submits this phone number as its cancellation value.
                intent.putExtra("0", phoneEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the image dialog with an intent is used; key "0" holds the typed
        // code and key "1" the captcha key.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            captchaCode = data.getStringExtra("0");
            captchaKey = data.getStringExtra("1");

            // An empty code stops here with a toast, and no SMS request is sent.
            if (TextUtils.isEmpty(captchaCode)) {
                showToast("验证码错误，请重新填写");
                return;
            }

            sendCodeIfPhoneValid();
        }

        // Runs for every result, including a dialog closed without one.
        KeyboardUtils.hideKeyboard(this);
    }

    @SuppressLint("SetTextI18n")
    protected void startCountdown() {
        countdownText.setEnabled(false);
        // The first tick comes a second later, so 60s stays shown for a second and the link is
        // enabled again 60 seconds later.
        countdownSeconds = 60;
        countdownText.setText("60s");
        postCountdown();
    }

    private void postCountdown() {
        // Any pending tick is removed first, so starting while a countdown runs restarts it
        // instead of running two chains at double speed.
        cancelCountdown();
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void cancelCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

}

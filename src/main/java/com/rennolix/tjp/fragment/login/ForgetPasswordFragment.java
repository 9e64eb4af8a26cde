/*
 * Runs a phone-and-code form inside LoginActivity: the user enters a phone number, an optional
 * country code, an SMS code and a new password, and the form values are sent through BynApi's
 * register call. Requesting a code checks the phone number, and the area code when that field is
 * enabled. It then asks the host activity to send the code, and only on success starts a 60-second
 * countdown on the code label. The countdown is a self-reposting Runnable on a Handler that shares
 * secondsLeft with startCountdown, and onDestroy removes it. Whether the area-code field is shown
 * and required comes from YzDataStore, read once in bindView.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.DataCallback;
import com.rennolix.tjp.biyingniao.net.api.user.BynApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

public class ForgetPasswordFragment extends BaseFragment {

    private TextView tips2Tv;
    private ConstraintLayout areaCodeLayout;
    protected EditText areaCodeEt;
    protected EditText phoneEt;
    protected TextView smsCodeTimeTv;
    protected EditText msmCodeEt;
    protected EditText pwdEt;
    protected Button sureBtn;

    protected LoginActivity activity;
    /**
     * Stored area-code setting: 1 shows the area-code field and makes it required in both
     * validations, and any other value hides it.
     */
    private int areaCodeMode;

    /**
     * Seconds remaining in the resend countdown; startCountdown resets it to 60 and each tick
     * decrements it once.
     */
    private int secondsLeft = 60;
    private final Handler countdownHandler = new Handler();
    private final Runnable countdownTask = new Runnable() {
        @SuppressLint("")
        @Override
        public void run() {
            // Trace: after a reset to 60 the first tick runs at once and shows 59, and later ticks
            // follow one second apart. The tick that brings it to 0 stops, clears the label and
            // re-enables it, about 59 seconds after the start.
            secondsLeft--;
            if (secondsLeft > 0) {
                // Reposting before updating the label keeps the next tick scheduled one second
                // after this one.
                countdownHandler.postDelayed(this, 1000);
                smsCodeTimeTv.setText(secondsLeft + "");
            } else {
                stopCountdown();
                smsCodeTimeTv.setText("");
                smsCodeTimeTv.setEnabled(true);
            }
        }
    };

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_forget_password_fragment;
    }

    @Override
    public void initData() {
        // The cast needs the host to be a LoginActivity; any other host throws ClassCastException.
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        tips2Tv = view.findViewById(R.id.tips2);
        phoneEt = view.findViewById(R.id.phoneEd);
        smsCodeTimeTv = view.findViewById(R.id.smsCodeTime);
        msmCodeEt = view.findViewById(R.id.msmCodeEd);
        pwdEt = view.findViewById(R.id.pwdEd);
        sureBtn = view.findViewById(R.id.sureBtn);
        areaCodeLayout = view.findViewById(R.id.clAreaCode);
        areaCodeEt = view.findViewById(R.id.etAreaCode);
        
        // Read only here, so a later change to the stored value takes effect only when the view is
        // bound again.
        areaCodeMode = YzDataStore.getInstance(getContext()).getAreaCode();
        areaCodeLayout.setVisibility(areaCodeMode == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showMainFragment();
            }
        });
        setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSmsFragment();
            }
        });

        smsCodeTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndRequestSmsCode();
            }
        });
        
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    @SuppressLint("")
    @Override
    public void initListeners() {
        tips2Tv.setText("" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
    }

    public void validateAndRequestSmsCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }

        if (areaCodeMode == 1) {
            if (TextUtils.isEmpty(areaCodeEt.getText().toString().trim())) {
                showToast("请输入国家区号");
                return;
            }
        }
        requestSmsCode();
    }

    public void requestSmsCode() {
        // A code is sent only on the BYN account path; otherwise a toast is shown and no countdown
        // starts. Only the phone number is passed, not the area code.
        if (ConfigUtils.isBynLogin(getContext())) {
            activity.requestWithCallback(phoneEt.getText().toString().trim(), new DataCallback() {
                @Override
                public void onSuccess() {
                    // The countdown starts only after the activity reports success, so a failed
                    // send leaves the label tappable.
                    startCountdown();
                }
            });
        } else {
            showToast("自己账户体系");
        }

    }
    
    private void validateAndSubmit() {
        // Checks run area code, phone, SMS code, then password; the first empty field shows a
        // toast and stops the submit.
        if (areaCodeMode == 1) {
            if (TextUtils.isEmpty(areaCodeEt.getText().toString().trim())) {
                showToast("请输入国家区号");
                return;
            }
        }
        if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(msmCodeEt.getText().toString().trim())) {
            showToast("");
            return;
        }
        if (TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
            showToast("");
            return;
        }

        submit();
    }
    
    public void submit() {
        // The area-code text is read even when its field is hidden, in which case it is whatever
        // the hidden field holds.
        registerAccount(areaCodeEt.getText().toString().trim(), phoneEt.getText().toString().trim(), msmCodeEt.getText().toString().trim(), pwdEt.getText().toString().trim());
    }

    public void registerAccount(String countryCallingCode, String mobile, String reqOtp, String newPassword) {
        showLoading("");
        // The loading indicator from showLoading is hidden in onFinish; success toasts the msg
        // field of the response model and errors toast the server message.
        BynApi.getInstance(getContext()).register(countryCallingCode, mobile, reqOtp, newPassword, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onSuccess(String message, BynBaseModel data) {
                showToast(data.msg);
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 启动倒计时
     */
    @SuppressLint("")
    protected void startCountdown() {
        // Disabling the label blocks new code requests while the countdown runs; the final tick
        // enables it again.
        smsCodeTimeTv.setEnabled(false);
        secondsLeft = 60;
        smsCodeTimeTv.setText("");
        startTimer();
    }

    private void startTimer() {
        // Removing any pending tick first keeps a single countdown chain even if a second code
        // request succeeds.
        stopCountdown();
        countdownHandler.post(countdownTask);
    }

    private void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownTask);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the Runnable stops touching the label once the fragment is
        // destroyed.
        stopCountdown();
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}

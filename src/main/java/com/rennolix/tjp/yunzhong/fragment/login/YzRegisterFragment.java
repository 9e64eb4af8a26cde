/*
 * Resets a password by phone and SMS code. requestSmsCode either gets an image captcha and opens
 * ImageCaptchaActivity as request 6000, or calls submitRegister at once with empty captcha values.
 * The request 6000 answer comes back through onActivityResult into submitRegister. A sent code
 * starts the countdown. submit then sends phone, SMS code and new password to resetPassword and,
 * on success, switches the host activity to page 0.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.fragment.login.ForgetPasswordFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgotten-password screen built on ForgetPasswordFragment. It reuses the inherited area code,
 * phone, SMS code and password fields to set a new password.
 */
public class YzRegisterFragment extends ForgetPasswordFragment {
    @Override
    public void initParams() {
        // super runs first, so this setRightText is applied after the base setup.
        super.initParams();
        // When the SMS login type is 0, the right slot gets a listener that does nothing, so taps
        // there have no effect.
        if (yzDataStore.getLoginTypeSms() == 0) {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 暂无点击动作
                }
            });
        }
    }

    /**
     * captchaLogin true sends the user through an image captcha before the SMS; false requests the
     * SMS with no captcha.
     */
    @Override
    public void requestSmsCode() {
        if (yzDataStore.getCaptchaLogin()) {
            validateAndSubmit();
        } else {
            // Empty strings mean no captcha answer and no captcha id.
            submitRegister("", "");
        }
    }

    /**
     * 请求发送注册短信验证码
     *
     * @param code   图形验证码
     * @param codeId 图形验证码id
     */
    protected void submitRegister(String code, String codeId) {
        // Closed by hideLoading in onFinish.
        showLoading("获取中...");
        String areaCode = areaCodeEt.getText().toString().trim();
        // The area code is sent only with the SMS request; resetPassword() below does not pass it.
        RegisterApi.getInstance(getContext()).sendRegisterSms(areaCode, phoneEt.getText().toString().trim(),
                code, codeId, new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        showToast(model.msg);
                        // The countdown starts only once the server has accepted the request.
                        startCountdown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onMessage(String message) {
                    }
                });
    }


    @Override
    public void submit() {
        // Closed by hideLoading in onFinish.
        showLoading("提交中...");
        // Sets the new password of the trimmed phone, checked by the SMS code.
        RegisterApi.getInstance(getContext()).resetPassword(phoneEt.getText().toString().trim(),
                msmCodeEt.getText().toString().trim(),
                pwdEt.getText().toString().trim(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        // On success the server message is shown and the host activity moves to
                        // page 0 through navigateTo.
                        showToast(model.msg);
                        activity.navigateTo(0);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed reset only shows the server message.
                        showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onMessage(String message) {
                    }
                });
    }

    /**
     * Fetches the image captcha that must be solved before the SMS is requested when captchaLogin
     * is true.
     */
    private void validateAndSubmit() {
        showLoading("获取中...");
        MemberApi.getInstance(getContext()).getCaptcha(new ApiCallback() {
            @Override
            public void onSuccess(String tag, YzBaseModel model) {
                // The captcha goes to ImageCaptchaActivity as extra "0" under request 6000; the
                // answer returns in onActivityResult.
                CaptchaDataModel captchaDataModel = gson.fromJson(model.data, CaptchaDataModel.class);
                Map<String, Object> param = new HashMap<>();
                param.put("0", captchaDataModel.getCaptcha());
                launchActivityForResultWithExtras(6000, ImageCaptchaActivity.class, param);
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                // Ends through resetAndDismiss, not hideLoading.
                resetAndDismiss();
            }

            @Override
            public void onMessage(String message) {
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // An OK result for request 1000 makes the host activity return RESULT_OK and closes it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            finishActivity();
        } else if (requestCode == 6000 && resultCode == Activity.RESULT_OK && data != null) {
            // Extra "0" holds the typed captcha and "1" its id; data must be non-null to get here.
            final String capCode = data.getStringExtra("0");
            final String capCodeId = data.getStringExtra("1");
            // An empty answer aborts with a toast and skips the super call below; any non-empty
            // answer is sent on with submitRegister.
            if (TextUtils.isEmpty(capCode)) {
                showToast("验证码错误，请重新填写");
                return;
            }
            submitRegister(capCode, capCodeId);
        }
        // All other cases, including cancelled results, reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

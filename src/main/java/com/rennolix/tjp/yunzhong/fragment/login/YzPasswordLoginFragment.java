/*
 * Logs a user in with phone number and SMS code, on top of LoginSmsFragment. requestSmsCode has
 * two paths. It can fetch an image captcha and open ImageCaptchaActivity as request 6000, whose
 * answer returns through onActivityResult into submitLoginWithCaptcha. Or it can send the SMS
 * request at once with empty captcha values. loginBySms posts phone and code: a returning account
 * has its token fields written to yzDataStore and is routed by is_bird, while a first login opens
 * YzLoginPasswordActivity as request 1000. An OK result for request 1000 sets RESULT_OK on the
 * host activity and closes it.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginPasswordActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;

import java.util.HashMap;
import java.util.Map;

public class YzPasswordLoginFragment extends LoginSmsFragment {
    @Override
    public void initParams() {
        // super runs first, so the setRightText below is applied after the base setup and is the
        // last one set.
        super.initParams();
        // This screen checks the mobile login type, not the SMS login type used by the other screens,
        // before making the right slot a no-op.
        if (yzDataStore.getLoginTypeMobile() == 0) {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 暂无点击动作
                }
            });
        }
    }

    /**
     * The captchaLogin flag picks the path: when true the user must first solve an image captcha,
     * when false the SMS request goes out directly.
     */
    @Override
    protected void requestSmsCode() {
        if (yzDataStore.getCaptchaLogin()) {
            onSendSmsClick();
        } else {
            // No image captcha was shown, so the captcha answer and id are sent as empty strings.
            submitLoginWithCaptcha("", "");
        }
    }

    /**
     * 请求发送短信验证码
     *
     * @param code   图形验证码
     * @param codeId 图形验证码id
     */
    protected void submitLoginWithCaptcha(String code, String codeId) {
        // The loading dialog opened here is closed by hideLoading in onFinish.
        showLoading("获取中...");
        // Area code and phone are trimmed from the inherited fields; code and codeId are the
        // captcha answer and id, or empty strings when captcha login is off.
        RegisterApi.getInstance(getContext()).sendVerifyMobileCode(areaCodeText.getText().toString().trim(),
                phoneEdit.getText().toString().trim(), code, codeId, new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        showToast(model.msg);
                        // The resend countdown starts only after the server accepts the request;
                        // on error no countdown runs.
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

    /**
     * Reads phone and SMS code, trimmed, from phoneEdit and smsCodeEdit, and passes the constant 1
     * as third argument, the same value the password logins in this package send.
     */
    @Override
    public void loginBySms(String areaCode, String mobile, String code) {
        showLoading("登陆中...");
        LoginApi.getInstance(getContext()).loginByMobileCode(phoneEdit.getText().toString().trim(),
                smsCodeEdit.getText().toString().trim(), 1, new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        // model.data is parsed by gson into YzTokenModel; its first_login value
                        // chooses between saving the session and opening the first-login screen.
                        YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                        if (tokenModel.getFirst_login() == 0) {//非第一次登陆
                            // All six values are stored before navigating, so yzDataStore already
                            // holds the token when loginWithUid or goToMainPage runs.
                            yzDataStore.setToken(tokenModel.getToken());
                            yzDataStore.setRatio(tokenModel.getRatio());//保存记录
                            yzDataStore.setRatioType(tokenModel.getRatio_type());
                            yzDataStore.setRatioName(tokenModel.getRatio_name());
                            yzDataStore.setAgentRatio(tokenModel.getAgent_ratio());
                            yzDataStore.setDownloadUrl(tokenModel.getDownload_url());//保存在本地
                            // is_bird equal to 1 hands the uid to loginActivity.loginWithUid; any
                            // other value, such as 0, opens the main page.
                            if (tokenModel.getIs_bird() == 1) {
                                loginActivity.loginWithUid(tokenModel.getUid());
                            } else {
                                loginActivity.goToMainPage();
                            }
                        } else {//是第一次登陆
                            // On first login nothing is saved. Phone and SMS code go to
                            // YzLoginPasswordActivity under "0" and "1", and the outcome returns
                            // as request 1000.
                            Map<String, String> param = new HashMap<>();
                            param.put("0", phoneEdit.getText().toString().trim());
                            param.put("1", smsCodeEdit.getText().toString().trim());
                            launchActivityForResultWithExtras(1000, YzLoginPasswordActivity.class, param);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An error only shows the server message; nothing is stored and no screen
                        // opens.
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
     * 获取图形验证码
     */
    private void onSendSmsClick() {
        // This loading is closed in onFinish through resetAndDismiss rather than hideLoading.
        showLoading("获取中...");
        // First step of the captcha path: fetch the image captcha before any SMS is requested.
        MemberApi.getInstance(getContext()).getCaptcha(new ApiCallback() {
            @Override
            public void onSuccess(String tag, YzBaseModel model) {
                // The captcha from model.data goes to ImageCaptchaActivity as extra "0"; the
                // user's answer comes back as request 6000 in onActivityResult.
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
                resetAndDismiss();
            }

            @Override
            public void onMessage(String message) {
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 1000 is the first-login screen; its RESULT_OK makes the host login activity
        // return RESULT_OK and closes it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            loginActivity.setResult(Activity.RESULT_OK);
            finishActivity();
        } else if (requestCode == 6000 && resultCode == Activity.RESULT_OK && data != null) {
            final String capCode = data.getStringExtra("0");
            final String capCodeId = data.getStringExtra("1");
            // An empty answer shows a toast and returns, which also skips the
            // super.onActivityResult call below.
            if (TextUtils.isEmpty(capCode)) {
                showToast("验证码错误，请重新填写");
                return;
            }
            submitLoginWithCaptcha(capCode, capCodeId);
        }
        // Every path except the empty-answer return reaches the base class here, including other
        // request codes and cancelled results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

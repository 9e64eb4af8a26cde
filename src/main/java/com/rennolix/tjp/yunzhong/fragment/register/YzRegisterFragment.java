/*
 * Runs the registration screen on RegisterApi. loadExtraData fetches the invite-code settings and
 * shows or requires the invite field. requestSmsCode sends a code to getPhone() and drives the
 * countdown. requestRegister submits the phone, SMS code and invite code, stores the returned
 * token and ratio data in yzDataStore, and then passes the uid to loginActivity.loginWithUid. Each
 * request shows a loading message that onFinish hides.
 */
package com.rennolix.tjp.yunzhong.fragment.register;

import android.view.View;

import com.rennolix.tjp.fragment.register.RegisterFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.YzRegisterOptionModel;

public class YzRegisterFragment extends RegisterFragment {

    @Override
    public void initParams() {
        super.initParams();
        // The right-hand text is cleared only when the SMS login type is 0, and its click handler
        // does nothing.
        if (yzDataStore.getLoginTypeSms() == 0) {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public void loadExtraData() {
        // onFinish hides this message whichever way the request ends.
        showLoading("初始化...");
        // 是否开启邀请码设置
        RegisterApi.getInstance(getContext()).getInviteCodeSetting(new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel model) {
                // model.data is a JSON string, parsed into the option model with the inherited
                // gson.
                YzRegisterOptionModel optionModel = gson.fromJson(model.data,
                        YzRegisterOptionModel.class);
                // 判断是否显示邀请码输入框
                int visibility = optionModel.getIs_invite();
                // is_invite 0 hides the field and any other value shows it. Only is_required
                // exactly 1 makes the field required, so a value of 2 leaves it optional.
                setInviteVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
                // 是否必填
                setInviteRequired(optionModel.getIs_required() == 1);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            // Errors are ignored, so the invite field keeps whatever state it had before.
            @Override
            public void onError(int code, String message) { }

            @Override
            public void onFailure(String message) { }
        });
    }

    /**
     * Requests an SMS code for getPhone(). The countdown starts only on success.
     */
    @Override
    protected void requestSmsCode() {
        showLoading("获取中...");
        // 请求发送验证码
        RegisterApi.getInstance(getContext()).sendCodeByMobile(getPhone(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String message, YzBaseModel model) {
                        // 开始计时
                        startCountdown();
                    }

                    // onError and onFailure both show the message and reset the countdown.
                    @Override
                    public void onError(int code, String message) {
                        // 提示错误
                        showToast(message);
                        // 重置倒计时
                        resetCountdown();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        resetCountdown();
                    }
                });
    }

    @Override
    public void requestRegister() {
        showLoading("注册中...");
        // 进行注册
        RegisterApi.getInstance(getContext()).register(getPhone(), getSmsCode(),
                getInviteCode(), new ApiCallback() {
                    @Override
                    public void onSuccess(String message, YzBaseModel model) {
                        // The token is stored before the ratio fields and the uid call.
                        YzTokenModel dataModel = gson.fromJson(model.data,
                                YzTokenModel.class);
                        // 数据存储
                        yzDataStore.setToken(dataModel.getToken());
                        // The ratio fields and download URL are stored together with the token.
                        // They are already in yzDataStore when loginWithUid is called below.
                        yzDataStore.setRatio(dataModel.getRatio());
                        yzDataStore.setRatioType(dataModel.getRatio_type());
                        yzDataStore.setRatioName(dataModel.getRatio_name());
                        yzDataStore.setAgentRatio(dataModel.getAgent_ratio());
                        yzDataStore.setDownloadUrl(dataModel.getDownload_url());
                        // 调用接口设置Uid
                        loginActivity.loginWithUid(dataModel.getUid());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // 提示错误
                        showToast(message);
                        // A server error resets the countdown so a new code can be requested. A
                        // network failure only shows the toast and leaves the countdown running.
                        resetCountdown();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the "注册中..." message for success, error and failure alike.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }

                });
    }
}

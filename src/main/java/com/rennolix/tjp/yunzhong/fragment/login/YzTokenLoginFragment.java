/*
 * Trades a code received in onWxCodeReceived for a session through loginWithCode. On success the
 * token fields are saved to yzDataStore and the user is routed by is_bird. Unlike the phone
 * logins, it has no first_login branch.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.fragment.login.LoginMainFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;

/**
 * 用code换取token并保存登录信息
 */
public class YzTokenLoginFragment extends LoginMainFragment {
    @Override
    protected void onWxCodeReceived(String code) {
        // Closed by hideLoading in onFinish.
        showLoading("登录中...");
        LoginApi.getInstance(getContext()).loginWithCode(code, new ApiCallback() {
            @Override
            public void onSuccess(String tag, YzBaseModel model) {
                // There is no first_login check, so every successful exchange stores the session.
                YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                yzDataStore.setToken(tokenModel.getToken());
                yzDataStore.setRatio(tokenModel.getRatio());//保存记录
                yzDataStore.setRatioType(tokenModel.getRatio_type());
                yzDataStore.setRatioName(tokenModel.getRatio_name());
                yzDataStore.setAgentRatio(tokenModel.getAgent_ratio());
                yzDataStore.setDownloadUrl(tokenModel.getDownload_url());//保存在本地
                // is_bird 1 logs in by uid; any other value opens the main page.
                if (tokenModel.getIs_bird() == 1) {
                    activity.loginWithUid(tokenModel.getUid());
                } else {
                    activity.goToMainPage();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure only shows the server message.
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
}

/*
 * Logs in with phone and password through loginByMobilePassword, on top of PasswordLoginFragment.
 * A returning account has its token, ratio fields and download URL saved to yzDataStore and is
 * routed by is_bird. A first login saves nothing and opens YzLoginSmsActivity as request 1000,
 * with phone and password under "0" and "1". An OK result for that request sets RESULT_OK on the
 * host activity and closes it.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennolix.tjp.fragment.login.PasswordLoginFragment;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginSmsActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with phone and password; the request is sent from loginWithInput.
 */
public class YzSmsLoginFragment extends PasswordLoginFragment {

    @Override
    public void initParams() {
        // super runs first, so this setRightText is applied after the base setup.
        super.initParams();
        // When the SMS login type is 0, the right slot gets a no-op listener.
        if (yzDataStore.getLoginTypeSms() == 0) {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 暂无点击动作
                }
            });
        }
    }

    @Override
    public void loginWithInput() {
        // Closed by hideLoading in onFinish.
        showLoading("登陆中...");
        // Sends the trimmed phoneEt and pwdEt values and the constant 1, as YzQuickLoginFragment
        // does.
        LoginApi.getInstance(getContext()).loginByMobilePassword(phoneEt.getText().toString().trim(),
                pwdEt.getText().toString().trim(), 1, new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        // first_login from the parsed YzTokenModel: 0 saves the session, any other
                        // value opens the first-login screen.
                        YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                        if (tokenModel.getFirst_login() == 0) {//非第一次登陆
                            // Saved before navigation, so the store holds the token when the next
                            // screen opens.
                            yzDataStore.setToken(tokenModel.getToken());
                            yzDataStore.setRatio(tokenModel.getRatio());//保存记录
                            yzDataStore.setRatioType(tokenModel.getRatio_type());
                            yzDataStore.setRatioName(tokenModel.getRatio_name());
                            yzDataStore.setAgentRatio(tokenModel.getAgent_ratio());
                            yzDataStore.setDownloadUrl(tokenModel.getDownload_url());//保存在本地
                            // is_bird 1 logs in by uid through the host activity; otherwise the
                            // main page opens.
                            if (tokenModel.getIs_bird() == 1) {
                                activity.loginWithUid(tokenModel.getUid());
                            } else {
                                activity.goToMainPage();
                            }
                        } else {//是第一次登陆
                            // Phone goes under "0" and password under "1"; the outcome comes back
                            // as request 1000.
                            Map<String, String> param = new HashMap<>();
                            param.put("0", phoneEt.getText().toString().trim());
                            param.put("1", pwdEt.getText().toString().trim());
                            launchActivityForResultWithExtras(1000, YzLoginSmsActivity.class, param);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure shows the server message; nothing is saved.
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
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request 1000 with RESULT_OK closes the screen; every result still reaches super
        // below.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Logs in with phone and password, on top of LoginUserFragment. A returning account gets its
 * token, ratio fields and download URL written to yzDataStore and is routed by is_bird to
 * loginWithUid or the main page. A first login stores nothing and opens YzLoginSmsActivity as
 * request 1000, with phone and password under extras "0" and "1". When that screen returns
 * RESULT_OK, the host activity is given RESULT_OK and closed.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennolix.tjp.fragment.login.LoginUserFragment;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginSmsActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Account login: loginWithInput sends the phoneEdit and pwdEdit text through loginWithAccount.
 */
public class YzQuickLoginFragment extends LoginUserFragment {
    @Override
    public void initParams() {
        // super runs before the right slot is replaced, so this setRightText is the last one
        // applied.
        super.initParams();
        // When the SMS login type is 0, the right slot gets a listener that does nothing.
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
        // hideLoading in onFinish closes this loading dialog.
        showLoading("登陆中...");
        // Phone and password are trimmed; the third argument is the constant 1, as in the other
        // password login of this package.
        LoginApi.getInstance(getContext()).loginWithAccount(phoneEdit.getText().toString().trim(),
                pwdEdit.getText().toString().trim(),1, new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, YzBaseModel model) {
                        // first_login from the parsed model decides between saving the session now
                        // and sending the user to the first-login screen.
                        YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                        if (tokenModel.getFirst_login() == 0) {//非第一次登陆
                            // Stored before navigating, so both branches below find the session in
                            // yzDataStore.
                            yzDataStore.setToken(tokenModel.getToken());
                            yzDataStore.setRatio(tokenModel.getRatio());//保存记录
                            yzDataStore.setRatioType(tokenModel.getRatio_type());
                            yzDataStore.setRatioName(tokenModel.getRatio_name());
                            yzDataStore.setAgentRatio(tokenModel.getAgent_ratio());
                            yzDataStore.setDownloadUrl(tokenModel.getDownload_url());//保存在本地
                            // is_bird 1 logs in by uid; any other value goes to the main page.
                            if (tokenModel.getIs_bird() == 1) {
                                loginActivity.loginWithUid(tokenModel.getUid());
                            } else {
                                loginActivity.goToMainPage();
                            }
                        } else {//是第一次登陆
                            // Nothing is saved on first login; the trimmed password travels to
                            // YzLoginSmsActivity as extra "1".
                            Map<String, String> param = new HashMap<>();
                            param.put("0", phoneEdit.getText().toString().trim());
                            param.put("1", pwdEdit.getText().toString().trim());
                            launchActivityForResultWithExtras(1000, YzLoginSmsActivity.class, param);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failure shows the server message and leaves the store untouched.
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
        // Only an OK result for request 1000 closes the screen; every result still reaches the
        // base class below.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            loginActivity.setResult(Activity.RESULT_OK);
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Handles a phone-and-password login screen: it validates the two fields, posts them to LoginApi,
 * stores the returned token and ratio settings on yunzhongUserManager, and then walks a callback
 * chain to finish. Accounts whose is_bird flag is 1 first go through loginWithUid, which saves a
 * Biyingniao token, before reaching fetchUserInfo; all others go straight there. fetchUserInfo
 * stores the member profile and calls completeLogin, which sends the stored token to the member
 * login endpoint and closes the screen with RESULT_OK. Each of the first three steps starts the
 * next one only from its success callback, so a reported failure stops the chain.
 */
package com.rennolix.tjp.yunzhong.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.login.service.BynLoginService;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

public class YzLoginPasswordActivity extends BaseActivity {

    /**
     * Prefilled phone number from the intent extra keyed "0"; initViews writes it into phoneEdit.
     * The login reads the edit field, so any change the user makes is what gets sent.
     */
    private String phone;
    /**
     * Taken from the intent extra keyed "1"; initViews does not copy it into passwordEdit, and the
     * login reads passwordEdit.
     */
    private String password;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Both extras are read before super.onCreate, so the fields already hold their values when
        // the base class begins its setup.
        this.phone = getIntent().getStringExtra("0");
        this.password = getIntent().getStringExtra("1");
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
        // initViews looks up its views in this layout, and findViewById returns null for them
        // unless this has run first.
        setContentView(R.layout.login_password_activity);
    }

    @Override
    public void initViews () {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("安全验证");

        phoneEdit = (EditText) findViewById(R.id.phoneEd);
        passwordEdit = (EditText) findViewById(R.id.pwdEd);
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

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPassword();
            }
        });
    }

    /**
     * Both fields are trimmed before the empty check and again when sent, so input of only spaces
     * counts as empty and surrounding spaces never reach the server. The phone is checked first,
     * so with both fields empty only the phone toast shows.
     */
    private void loginWithPassword() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }

        showLoading("登陆中...");
        LoginApi.getInstance(this)
                .loginByMobilePassword(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), 2,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(String msg, YzBaseModel model) {
                                YzTokenModel yzModel = gson.fromJson(model.data, YzTokenModel.class);

                                // The token must be stored here because completeLogin later reads
                                // it back through yunzhongUserManager.getToken().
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
                                // Hides the loading dialog shown at the start of this method;
                                // loginWithUid shows and hides its own.
                                hideLoading();
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
    }

    public void loginWithUid(String uid) {
        // Exchanges the uid for a Biyingniao token, stores it on biyingniaoSessionManager, then
        // loads the member through fetchUserInfo. On failure only a toast is shown.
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
     * Loads the member index without a loading dialog, saves the parsed profile as the current
     * user, and then calls completeLogin. onFail shows a toast and leaves the screen open, while
     * onError and onFinish do nothing.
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
     * Sends the stored token to the member login endpoint. Only onFinish acts: it shows the
     * success toast, sets RESULT_OK and closes. The success and failure bodies are empty, so that
     * ending does not depend on what they receive.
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

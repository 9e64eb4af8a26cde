/*
 * Runs the account-and-password login screen inside LoginActivity. initData caches the host
 * activity, bindView looks up the inputs, and initParams wires a back button to the main fragment,
 * a fixed "验证码登录" label to the SMS fragment, and the login button. A login click checks the
 * account, the password and the agreement box in that order, then loginWithInput passes the
 * trimmed fields to loginByPassword. That method calls LoginRequest.loginByPassword; on success it
 * saves the token and opens the main page, on error it shows the response text, and onFinish
 * always removes the loading dialog.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;

/**
 * 用户登录
 */
public class LoginUserFragment extends BaseFragment {
    protected EditText phoneEdit;
    protected EditText pwdEdit;
    protected LoginActivity loginActivity;

    private CheckBox agreeCheckBox;
    private Button loginButton;
    private TextView tips2Text;
    private TextView tips3Text;

    @Override
    public void initData() {
        // The cast requires the host to be a LoginActivity; any other host throws
        // ClassCastException.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        tips2Text = v.findViewById(R.id.tips2);
        tips3Text = v.findViewById(R.id.tips3);
        agreeCheckBox = v.findViewById(R.id.checkBox);
        phoneEdit = v.findViewById(R.id.phoneEd);
        pwdEdit = v.findViewById(R.id.pwdEd);
        loginButton = v.findViewById(R.id.loginBtn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_user_fragment;
    }

    @Override
    public void initParams() {
        // 设置返回按钮
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showMainFragment();
            }
        });

        // 设置验证码登录
        setRightText("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showSmsFragment();
            }
        });
        // 设置手机号登录按钮点击事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPwdLoginClick();
            }
        });
        // 设置协议点击事件
        tips3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initListeners() {
        tips2Text.setText("欢迎使用" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
    }

    // 控件点击事件监听
    // 处理手机号登录按钮点击事件
    private void onPwdLoginClick() {
        // The first check that fails shows its toast and returns. For example, a filled account
        // with an empty password shows "请输入密码" even when the agreement box is also unchecked.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入登录账号");
            return;
        }
        if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast("请先阅读并同意协议");
            return;
        }
        // 登录
        loginWithInput();
    }

    /**
     * Reads and trims the current field values at call time; it does not repeat the empty-field or
     * agreement checks that onPwdLoginClick makes.
     */
    public void loginWithInput() {
        // 登录
        loginByPassword(phoneEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
    }

    /**
     * Takes the account and password as given, so a caller can log in without the form or its
     * checks.
     */
    public void loginByPassword(String account, String pwd) {
        showLoading("登录中..");
        LoginRequest.getInstance(getContext()).loginByPassword(account, pwd, new BynRequestCallback() {
            @Override
            public void onSuccess(String respString, BynBaseModel baseModel) {
                // baseModel.data is parsed as JSON into BynTokenModel, and the token is saved
                // before goToMainPage is called.
                BynTokenModel tokenModel = gson.fromJson(baseModel.data, BynTokenModel.class);
                biyingniaoSessionManager.saveToken(tokenModel.getToken());
                loginActivity.goToMainPage();
            }

            @Override
            public void onError(int state, String respString) {
                // respString is shown as it came from the request callback.
                showToast(respString );
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onMessage(String yzBase) {

            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}

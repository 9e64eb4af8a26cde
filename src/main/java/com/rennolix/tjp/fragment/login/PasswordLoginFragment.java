/*
 * Runs phone-and-password sign-in inside LoginActivity. The login button checks the phone, the
 * password and the agreement checkbox in that order, then sends the trimmed phone and password
 * through BynApi's login call. On success the response's data field is parsed with Gson into a
 * token model, the token is saved, and the host is told to go to the main page. Back, the
 * right-hand text and the forget-password link each switch the host to another login screen.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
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
import com.rennolix.tjp.biyingniao.net.api.user.BynApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;

public class PasswordLoginFragment extends BaseFragment {

    private TextView tips2Tv, tips3Tv, forgetPwdBtn;
    private CheckBox agreeCheckBox;
    protected EditText phoneEt;
    protected EditText pwdEt;
    private Button loginBtn;

    protected LoginActivity activity;

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_password_fragment;
    }

    @Override
    public void initData() {
        // The cast requires a LoginActivity host; every navigation listener and the success path
        // call through this field.
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        tips2Tv = view.findViewById(R.id.tips2);
        tips3Tv = view.findViewById(R.id.tips3);
        agreeCheckBox = view.findViewById(R.id.checkBox);
        phoneEt = view.findViewById(R.id.phoneEd);
        pwdEt = view.findViewById(R.id.pwdEd);
        loginBtn = view.findViewById(R.id.loginBtn);
        forgetPwdBtn = view.findViewById(R.id.forgetPwdBtn);

        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG rather than adding
        // that flag to the existing ones.
        forgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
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
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndLogin();
            }
        });
        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showForgetPasswordFragment();
            }
        });
        tips3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @SuppressLint("")
    @Override
    public void initListeners() {
        tips2Tv.setText("" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
    }

    private void validateAndLogin() {
        // The first failing check toasts and returns, so the request goes out only when all three
        // pass. An unticked agreement box blocks login even when the input is valid.
        if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
            showToast("");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast("");
            return;
        }

        loginWithInput();
    }

    public void loginWithInput() {
        // Both values are trimmed, so spaces around the password are dropped before sending.
        requestLogin(phoneEt.getText().toString().trim(), pwdEt.getText().toString().trim());
    }

    public void requestLogin(String userMobile, String safePass) {
        // The loading indicator is hidden in onFinish rather than in the success or error
        // callbacks.
        showLoading("");
        BynApi.getInstance(getContext()).login(userMobile, safePass, new BynRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onSuccess(String message, BynBaseModel data) {
                // The payload is parsed into BynTokenModel and only its token is kept before
                // moving to the main page.
                BynTokenModel t = gson.fromJson(data.data, BynTokenModel.class);
                biyingniaoSessionManager.saveToken(t.getToken());
                activity.goToMainPage();
            }

            @Override
            public void onError(int code, String message) {
                // Errors only toast the server message, and the user stays on this screen.
                showToast(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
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

}

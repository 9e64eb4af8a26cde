/*
 * Serves as the routed login screen: it swaps in this module's own login fragments, and after a
 * login has produced a token it loads the member profile and then calls the member login endpoint.
 * createFragment maps the parent's fragment names to local fragments. fetchUserInfoV3, overridden
 * from the parent, starts the chain fetchMemberInfo, then initMenus. Both steps use
 * yunzhongUserManager, so initMenus depends on a token already being stored there. The activity
 * closes with RESULT_OK only from initMenus.
 */
package com.rennolix.tjp.yunzhong.activity.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginExtraFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzPasswordLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzQuickLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzRegisterFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzSmsLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzTokenLoginFragment;
import com.rennolix.tjp.yunzhong.fragment.register.YzRegisterFormFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

@Route(path = "/yunzhong/activity/YzLoginActivity")
public class YzLoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseToolbarFragment createFragment(String name) {
        BaseFragment fragment = null;

        // Each parent-side name maps to one local fragment; for example "LoginSmsFragment" yields
        // a YzPasswordLoginFragment. A name with no case leaves fragment null, and that null is
        // returned. A null name makes the String switch throw NullPointerException.
        switch (name) {
            case "LoginMainFragment":
                fragment = new YzTokenLoginFragment();
                break;
            case "LoginPasswordFragment":
                fragment = new YzSmsLoginFragment();
                break;
            case "LoginSmsFragment":
                fragment = new YzPasswordLoginFragment();
                break;
            case "LoginInvitationCodeFragment":
                fragment = new YzLoginExtraFragment();
                break;
            case "LoginForgetPasswordFragment":
                fragment = new YzRegisterFragment();
                break;
            case "RegisterMainFragment":
                fragment = new YzRegisterFormFragment();
                break;
            case "LoginUserFragment":
                fragment = new YzQuickLoginFragment();
                break;
        }
        return fragment;
    }

    /**
     * Shows a loading dialog, fetches the member index, and stores the parsed YzUserModel as the
     * current user before handing off to initMenus. On either failure callback only a toast
     * appears and the activity stays open.
     */
    public void fetchMemberInfo() {
        showLoading("登录中...");
        MemberApi.getInstance(this)
                .getMemberIndex(new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel model) {
                        YzUserModel user = gson.fromJson(model.data, YzUserModel.class);
                        yunzhongUserManager.setUser(user);
                        initMenus();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    public void initMenus() {
        MemberApi.getInstance(this)
                .login(yunzhongUserManager.getToken(), new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel model) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    // The toast, RESULT_OK and closing are in onFinish rather than onSuccess. The
                    // onSuccess and onFail bodies are empty, so the result reported to them does
                    // not change how this screen ends.
                    @Override
                    public void onFinish() {
                        showToast("登录成功");
                        setResult(RESULT_OK);
                        finishActivity();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * Replaces the parent's user-info step, so any parent path that calls it ends in this module's
     * member fetch and login.
     */
    @Override
    public void fetchUserInfoV3() {
        fetchMemberInfo();
    }

}

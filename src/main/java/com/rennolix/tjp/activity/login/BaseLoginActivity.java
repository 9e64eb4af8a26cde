/*
 * Shared login steps for the login screens. Each login method shows a loading indicator, trades
 * its credential for a token through BynLoginService, saves the token in the session manager and
 * then calls fetchUserInfoV3. fetchUserInfoV3 loads the user, saves it, sets RESULT_OK and
 * finishes. The login callbacks hide the indicator in onFinish, and their error callbacks only
 * show the message. requestWithCallback sends an SMS code and calls the caller back only on
 * success.
 */
package com.rennolix.tjp.activity.login;

import android.app.Activity;
import android.util.Log;

import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.DataCallback;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.api.login.service.BynLoginService;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;

public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * Parses the reply into BynUserModel and stores it through biyingniaoAuthManager, not the
     * session manager that fetchUserInfoV3 uses; it finishes without setting a result.
     */
    public void fetchUserInfo() {
        UserInfoRequest.getInstance(this).fetchUserInfo(new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel dataModel) {
                Log.d("LoginActivity", "JSON==" + tag);
                BynUserModel userResponse = gson.fromJson(dataModel.data, BynUserModel.class);
                biyingniaoAuthManager.saveUserInfo(userResponse);
                showToast("登录成功!");
                finishActivity();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String tag) {

            }

            @Override
            public void onNeedLogin() {
                // The login screen to open comes from getLoginActivityClass.
                launchActivity(getLoginActivityClass());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loginWithPhone(String authCode) {
        showLoading("登陆中...");
        BynLoginService.getInstance(this).login(authCode, new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel dataModel) {
                BynTokenModelV3 userResponseV3 = gson.fromJson(dataModel.data, BynTokenModelV3.class);
                // The token is saved before fetchUserInfoV3 starts the user request.
                biyingniaoSessionManager.saveToken(userResponseV3.getToken());
                fetchUserInfoV3();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String tag) {

            }

            @Override
            public void onNeedLogin() {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Exchanges a Yunzhong member id for a Biyingniao token, then ends the login like loginWithPhone.
     */
    public void loginWithUid(String uid) {
        showLoading("登陆中...");
        BynLoginService.getInstance(this).loginWithUid(uid, new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel dataModel) {
                BynTokenModelV3 tokenModel = gson.fromJson(dataModel.data, BynTokenModelV3.class);
                biyingniaoSessionManager.saveToken(tokenModel.getToken());
                fetchUserInfoV3();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * A login screen has stored the token: fetch the user and close the login screen.
     */
    public void goToMainPage() {
        fetchUserInfoV3();
    }

    public void fetchUserInfoV3() {
        UserInfoRequest.getInstance(this).fetchUserInfo(new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel dataModel) {
                // The V3 user model goes to the same session manager that holds the token.
                BynUserModelV3 userResponseV3 = gson.fromJson(dataModel.data, BynUserModelV3.class);
                biyingniaoSessionManager.saveUserInfo(userResponseV3);
                showToast("登陆成功!");
                // Set before finishing so a caller that started this screen for a result gets
                // RESULT_OK only after the user info has been saved.
                setResult(Activity.RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String tag) {

            }

            @Override
            public void onNeedLogin() {
                launchActivity(getLoginActivityClass());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * types is passed unchanged to sendSmsCode; callback.onSuccess runs only after a successful
     * reply, and the server message is shown as a toast.
     */
    public void requestWithCallback(String types, DataCallback callback) {
        showLoading("获取中...");
        DataRequest.getInstance(this).sendSmsCode(types, new BynRequestCallback() {
            @Override
            public void onSuccess(String tag, BynBaseModel dataModel) {
                showToast(dataModel.msg);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String tag) {

            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}

/*
 * Builds the member login and logout forms (WeChat code, token switch, account or mobile password,
 * and SMS code) and relays the base class's result events to a caller callback. The three
 * credential logins all funnel into requestLogin. requestLogin fills in defaults and leaves out
 * empty password and code fields before calling requestWithToken on member.login.index. Each
 * request stores its callback in the inherited field read by the five overrides, and the latest
 * stored callback receives the events.
 */
package com.rennolix.tjp.yunzhong.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

public class LoginApi extends BaseApi {

    private static LoginApi instance;

    @SuppressLint("CommitPrefEdits")
    private LoginApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Not synchronized; only the first context is ever stored.
     */
    public static LoginApi getInstance(Context context) {
        if (instance == null)
            instance = new LoginApi(context);
        return instance;
    }

    /**
     * 微信登录
     * @param weixinCode           微信返回的code
     * @param callback             请求结果回调
     */
    public synchronized void loginWithCode(String weixinCode, ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("weixin_code", weixinCode);
        // Sends the same type value, 15, that requestLogin picks when no account is given.
        builder.add("type", "15");
        requestWithToken("member.login.index",builder);
    }

    /**
     * 退出登录
     * @param callback             请求结果回调
     */
    public synchronized void logout( ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        // Logout goes through request, while every login path uses requestWithToken.
        request("member.logout.index",builder);

    }

    /**
     * 使用token登录
     * @param token                 shop token
     * @param callback              请求结果回调
     */
    public synchronized void switchAccount(String token, ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Uses the supplied token rather than tokenManager's, and sends no type field.
        builder.add("yz_token", token);
        requestWithToken("member.login.index",builder);
    }

    /**
     * 账号密码登录
     * @param account               账号
     * @param password              密码
     * @param page                  页面
     * @param callback              请求结果回调
     */
    public synchronized void loginWithAccount(String account,
                                                    String password, int page, ApiCallback callback) {
        // With a non-empty account, requestLogin sends type 24 and no code field.
        requestLogin("", "", account, "", password,
                page, callback);
    }

    /**
     * 手机号登录
     * @param mobile                手机号
     * @param password              密码
     * @param page                  页面
     * @param callback              请求结果回调
     */
    public synchronized void loginByMobilePassword(String mobile,
                                                   String password, int page, ApiCallback callback) {
        requestLogin("", mobile, "", "", password,
                page, callback);
    }

    /**
     * 短信登录
     * @param mobile                手机号
     * @param code                  验证码
     * @param page                  页面
     * @param callback              请求结果回调
     */
    public synchronized void loginByMobileCode(String mobile, String code,
                                               int page, ApiCallback callback) {
        // The empty password drops that field, so the form holds type 15, area_code 86, the
        // mobile, an empty account, is_cps_app 1, the code and the page.
        requestLogin("", mobile, "", code, "", page,
                callback);
    }

    /**
     * 执行登录请求
     * @param areaCode              手机号区号
     * @param mobile                手机号
     * @param account               账号
     * @param code                  验证码
     * @param password              密码
     * @param page                  页面
     * @param callback              请求结果回调
     */
    private synchronized void requestLogin(final String areaCode,
                                           final String mobile, final String account, final String code, final String password,
                                           final int page, final ApiCallback callback) {
        // Every caller in this class passes an empty area code, so this always resolves to "86".
        String code1 = TextUtils.isEmpty(areaCode) ? "86"
                : areaCode;
        // The callback is stored here, not in the public wrappers; they already hold this object's
        // reentrant monitor when they call in, so the nested synchronized entry does not block.
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // type depends on account alone: empty gives "15" and anything else gives "24", so the
        // mobile logins use 15.
        builder.add("type", TextUtils.isEmpty(account) ? "15"
                : "24");
        builder.add("area_code", code1);
        // mobile and account are added on every login, even when empty.
        builder.add("mobile", mobile);
        builder.add("account", account);
        builder.add("is_cps_app", "1");
        // An empty password or code is left out entirely rather than sent as a blank field.
        if (!TextUtils.isEmpty(password)){
            builder.add("password", password);
        }
        if (!TextUtils.isEmpty(code)){
            builder.add("code", code);
        }
        builder.add("page", String.valueOf(page));
        requestWithToken("member.login.index",builder);
    }
    @Override
    protected void onFailure(String msg) {
        super.onFailure(msg);
        callback.onFailure(msg);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        super.onSuccess(url, model);
        callback.onSuccess(url, model);
    }

    @Override
    protected void onError(int errno, String msg) {
        super.onError(errno, msg);
        callback.onError(errno, msg);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        callback.onFinish();
    }

    @Override
    protected void onFail(int code, String msg) {
        // A failure fires both onFail and the two-argument onFailure on the callback.
        super.onFail(code, msg);
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

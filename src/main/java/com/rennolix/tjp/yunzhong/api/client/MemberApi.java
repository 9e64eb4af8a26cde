/*
 * Sends member, account-cancellation, SMS-code and captcha requests through BaseApi and relays
 * each result to the caller's ApiCallback. Every request method first stores its callback in the
 * shared callback field, then builds an OkHttp form and hands it to requestCps, request or
 * requestRaw with an endpoint name. The overridden handlers run the base handling first and then
 * forward to whatever callback is stored at that moment. Because there is one instance and one
 * callback field, starting a new request replaces the callback that results from an earlier
 * request will reach. The synchronized methods only serialize building the request, not waiting
 * for its result.
 */
package com.rennolix.tjp.yunzhong.api.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

/**
 * 会员详情
 */

public class MemberApi extends BaseApi {

    /**
     * Single shared instance; the callback field it inherits is shared by every caller.
     */
    private static MemberApi instance;


    @SuppressLint("CommitPrefEdits")
    private MemberApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Not synchronized; the context from the first call is kept and later ones are ignored.
     */
    public static MemberApi getInstance(Context context) {
        if (instance == null) {
            instance = new MemberApi(context);
        }
        return instance;
    }

    //会员首页 接口
    public synchronized void getMemberIndex(ApiCallback callback) {
        this.callback = callback;
        // The session token is read on every call, so a token changed after login is picked up by
        // the next request.
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        requestCps("plugin.aggregation-cps.api.member.index", builder);
    }

    //会员分成 接口
    public synchronized void getDividend(ApiCallback callback) {
        this.callback = callback;
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        requestCps("plugin.aggregation-cps.api.member.dividend", builder);
    }

    public synchronized void getPoster(ApiCallback callback) {
        this.callback = callback;
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        requestCps("plugin.aggregation-cps.api.poster", builder);
    }

    //上报信鸽推送 token
    public synchronized void login(String regID, ApiCallback callback) {
        this.callback = callback;
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        builder.add("token", regID);
        builder.add("device_type", "0");
        requestCps("plugin.xinge-app.frontend.member.login", builder);
    }

    //获取注销账号配置
    public synchronized void getCancelSettings(ApiCallback callback) {
        this.callback = callback;

        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        request("member.cancel.getSet", builder);
    }

    //注销账号首页
    public synchronized void getCancelAccountIndex(String mobile, ApiCallback callback) {
        this.callback = callback;

        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);
        // An empty or null mobile leaves the field out entirely, rather than sending a blank
        // value.
        if (!TextUtils.isEmpty(mobile)) {
            builder.add("mobile", mobile);
        }
        requestRaw("member.cancel.index", builder);

    }

    //注销
    public synchronized void cancelAccount(ApiCallback callback) {
        this.callback = callback;

        // Cancellation carries only the session token, so the account affected is whichever one
        // that token belongs to.
        String yzToken = session.getToken();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", yzToken);

        requestRaw("member.cancel.cancel", builder);
    }


    //重置密码获取验证码接口
    public synchronized void sendResetCode(String mobile, String captcha, String captchaNumber, ApiCallback callback) {
        this.callback = callback;

        // The area code is fixed at "86" here, while sendCode takes one from the caller.
        String resStr = "86";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("state", resStr);
        builder.add("mobile", mobile);
        // With sms_type 2 this asks for a reset code. sendCode uses the same endpoint with
        // reset blank and sms_type 1.
        builder.add("reset", "1");//1重置登录密码
        builder.add("sms_type", "2");
        builder.add("yz_token", session.getToken());
        // Captcha and key are sent only when present, so the first attempt can go without them and
        // a retry can add the captcha answer.
        if (!TextUtils.isEmpty(captcha)) {
            builder.add("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaNumber)) {
            builder.add("key", captchaNumber);
        }

        requestRaw("member.register.sendCodeV2", builder);
    }


    //绑定手机号获取验证码
    public synchronized void sendCode(String state, String mobile, String captcha, String captchaNumber, ApiCallback callback) {
        this.callback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        // An empty or null state falls back to the "86" area code, the same default sendResetCode
        // always uses.
        builder.add("state", TextUtils.isEmpty(state) ? "86" : state);
        builder.add("mobile", mobile);
        // reset is sent blank rather than left out, unlike sendResetCode, which sends "1".
        builder.add("reset", "");
        builder.add("sms_type", "1");
        builder.add("yz_token", session.getToken());
        if (!TextUtils.isEmpty(captcha)) {
            builder.add("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaNumber)) {
            builder.add("key", captchaNumber);
        }

        requestRaw("member.register.sendCodeV2", builder);
    }

    //获取图形验证码
    public synchronized void getCaptcha(ApiCallback callback) {
        this.callback = callback;
        // The captcha request sends an empty form, with no session token.
        request("home-page.getCaptcha", new FormBody.Builder());
    }

    //校验验证码是否正确
    public synchronized void checkCode(String mobile, String smsCode, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Only mobile and code are sent here, with no session token, so the check relies on the
        // pair alone.
        builder.add("mobile", mobile);
        builder.add("code", smsCode);
        request("member.register.checkCode", builder);
    }


    /**
     * A request must set the callback first, or all handlers throw NullPointerException.
     */
    @Override
    protected void onRawResult(String resultString) {
        super.onRawResult(resultString);
        callback.onRawResult(resultString);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        // The base handler runs before the caller's, so the caller sees whatever the base handling
        // has already done.
        super.onSuccess(url, model);
        callback.onSuccess(url, model);
    }

    @Override
    protected void onFail(int code, String msg) {
        super.onFail(code, msg);
        callback.onFail(code, msg);
    }

    @Override
    protected void onError() {
        super.onError();
        callback.onError();
    }

    @Override
    protected void onError(int errno, String msg) {
        super.onError(errno, msg);
        callback.onError(errno, msg);
    }

    @Override
    protected void onFailure(String msg) {
        super.onFailure(msg);
        callback.onFailure(msg);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // onFinish is forwarded like the other handlers, so the caller can use it to end loading
        // state.
        callback.onFinish();
    }
}

/*
 * Builds registration, SMS-code, password-reset, region-lookup and custom-form requests, and
 * forwards every result to one stored ApiCallback. The public methods mostly default an empty area
 * code to "86" and delegate to private builders. sendSmsCode is the shared builder for three SMS
 * flows, told apart by sms_type 1, 2 or 3, and every flow posts to the same endpoint. Requests are
 * sent either as an OkHttp form or as a Map passed to request. As in the other API singletons,
 * each call overwrites the shared callback field, which the overridden handlers forward to after
 * the base handling.
 */
package com.rennolix.tjp.yunzhong.api.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 注册
 */

public class RegisterApi extends BaseApi {

    /**
     * One shared instance, so all callers share one callback field.
     */
    private static RegisterApi instance;



    @SuppressLint("CommitPrefEdits")
    private RegisterApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Not synchronized; only the first context passed is stored.
     */
    public static RegisterApi getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterApi(context);
        }
        return instance;
    }

    public synchronized void register(String username, String password, String agentId, ApiCallback callba) {
        // An empty development value makes doRegister use "86", and agentId and password are
        // passed in the order doRegister expects.
        doRegister("", username, agentId, password, callba);
    }

    private synchronized void doRegister(String development, String username, String agentId,
                                         String password, ApiCallback callback) {
        String resStr;
        if (TextUtils.isEmpty(development)) {
            resStr = "86";
        } else {
            resStr = development;
        }
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("area_code", resStr);
        builder.add("mobile", username);
        // invite_code is always present, and is sent as an empty string when no agent id is given.
        builder.add("invite_code", TextUtils.isEmpty(agentId) ? "" : agentId);
        // The value the caller passes as password is sent in the "code" field, not as a password
        // field.
        builder.add("code", password);
        requestCps("plugin.aggregation-cps.api.member.register", builder);
    }

    public synchronized void submitRegister(String memCode, Map<String, Object> map, ApiCallback callback) {
        doRegisterByMap(memCode, map, callback);
    }

    private synchronized void doRegisterByMap(String memCode, Map<String, Object> map, ApiCallback callback) {
        String resStr;
        if (TextUtils.isEmpty(memCode)) {
            resStr = "86";
        } else {
            resStr = memCode;
        }
        // This writes into the caller's own map, replacing any "state" entry it already had.
        map.put("state", resStr);
        this.callback = callback;
        // Same endpoint as doRegister, but the map is passed to request instead of requestCps, and
        // the area code goes under "state" rather than "area_code".
        request("plugin.aggregation-cps.api.member.register", map);
    }

    public synchronized void sendRegisterSms(String memCode, String mobile, String captcha, String
            key, ApiCallback callback) {
        String resStr;
        if (TextUtils.isEmpty(memCode)) {
            resStr = "86";
        } else {
            resStr = memCode;
        }
        // This sends sms_type 2, the type the comment on sendSmsCode pairs with password reset.
        sendSmsCode(resStr, mobile, captcha, key, 2, callback);// 修改密码获取验证码
    }

    public synchronized void sendDefaultCode(String mobile, ApiCallback callback) {
        // Empty area code, captcha and key give state "86", with no captcha or key fields, and
        // sms_type 3.
        sendVerifyMobileCode("", mobile, "", "", callback);
    }

    public synchronized void sendVerifyMobileCode(String memCode, String mobile, String captcha, String
            key, ApiCallback callback) {
        String resStr;
        if (TextUtils.isEmpty(memCode)) {
            resStr = "86";
        } else {
            resStr = memCode;
        }
        // Type 3 is used only by this path; the comment in sendSmsCode names only 1 and 2.
        sendSmsCode(resStr, mobile, captcha, key, 3, callback);// 验证手机获取验证码
    }

    public synchronized void sendCodeByMobile(String mobile, ApiCallback callback) {
        // Example: sendCodeByMobile(m, cb) leads to sendSmsCode("86", m, "", "", 1, cb), which
        // sends state, mobile and sms_type 1 only.
        sendRegisterCode("", mobile, callback);
    }

    public synchronized void sendRegisterCode(String memCode, String mobile, ApiCallback callback) {
        String resStr;
        if (TextUtils.isEmpty(memCode)) {
            resStr = "86";
        } else {
            resStr = memCode;
        }
        sendSmsCode(resStr, mobile, "", "", 1, callback);// 获取验证码
    }

    private synchronized void sendSmsCode(String memCode, String mobile, String captcha, String
            key, int smsType, ApiCallback callback) {
        this.callback = callback;
        Map<String, Object> map = new HashMap<>();
        map.put("state", memCode);
        map.put("mobile", mobile);
        // sms_type goes into the map as an Integer, not a String.
        map.put("sms_type", smsType);//(1, 短信注册账号, 2. 短信重置密码)
        // Empty captcha or key values are left out, so plain sends carry only state, mobile and
        // sms_type.
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        request("member.register.alySendCode", map);
    }

    public synchronized void resetPassword(String username, String vercode, String password, ApiCallback callback) {
        // The reset always uses the default "86" area code, because memCode is passed empty.
        doResetPassword("", username, vercode, password, callback);
    }

    /**
     * 重置密码
     */
    private synchronized void doResetPassword(String memCode, String username, String vercode,
                                              String password, ApiCallback callback) {
        this.callback = callback;
        String resStr;
        if (TextUtils.isEmpty(memCode)) {
            resStr = "86";
        } else {
            resStr = memCode;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("state", resStr);
        builder.add("mobile", username);
        builder.add("password", password);
        // The same value fills both fields, so the confirmation always matches.
        builder.add("confirm_password", password);
        builder.add("code", vercode);
        // check_type is fixed at "1" for this reset flow.
        builder.add("check_type", "1");
        request("member.register.changePassword", builder);
    }

    public synchronized void getInviteCodeSetting(ApiCallback callback) {
        this.callback = callback;
        // Sent with an empty form and no session token.
        request("plugin.aggregation-cps.api.page-setting.getInviteCodeSetting", new FormBody.Builder());
    }

    public synchronized void getRegisterPage(ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // base_info "1" is the only field sent for the register page.
        builder.add("base_info", "1");
        requestRaw("member.register.register-page", builder);
    }

    public synchronized void getProvinces(ApiCallback callback) {
        this.callback = callback;
        requestRaw("member.member.getProvincesList", new FormBody.Builder());
    }

    public synchronized void getCities(int provinceID, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Province, city and area lookups chain together, since each child list is fetched by its
        // parent's id sent as a decimal string.
        builder.add("parent_id", String.valueOf(provinceID));
        requestRaw("member.member.getCitysByProvince", builder);
    }

    public synchronized void getAreas(int cityID, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("parent_id", String.valueOf(cityID));
        requestRaw("member.member.getAreasByCity", builder);
    }

    public synchronized void saveDiyForm(Map<String, Object> map, ApiCallback callback) {
        this.callback = callback;
        // The caller's map is sent as is, with no area code or token added.
        request("plugin.diyform.api.diy-form.save-diy-form-data", map);
    }

    /**
     * Forwards after the base handling. If no request has set a callback yet, this throws
     * NullPointerException, as do the other handlers.
     */
    @Override
    protected void onRawResult(String resultString) {
        super.onRawResult(resultString);
        callback.onRawResult(resultString);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        // Base handling runs first, and the caller's callback is then invoked with the same url
        // and model.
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
        // Finish is forwarded to the most recently stored callback, the same as every other
        // result.
        callback.onFinish();
    }
}

/*
 * Keeps app-wide settings and the signed-in user in the private SharedPreferences file "yz_data",
 * one key per value. A single instance, made by getInstance, holds the preferences, one shared
 * editor and a Gson that turns the user model and bottom menu list into JSON text. Every setter
 * puts its value on the shared editor and commits at once, so the write is on disk before the call
 * returns. Each getter reads straight from the preferences with its own default when the key is
 * missing.
 */
package com.rennolix.tjp.yunzhong.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

import java.util.List;

public class YzDataStore {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static YzDataStore instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Gson gson;

    @SuppressLint("CommitPrefEdits")
    private YzDataStore(Context context) {
        // MODE_PRIVATE keeps the file to this app; renaming "yz_data" would make every getter fall
        // back to its default.
        preferences = context.getSharedPreferences("yz_data", Context.MODE_PRIVATE);
        // One editor is made here and shared by all setters instead of calling edit() for each
        // write.
        editor = preferences.edit();
        gson = new Gson();
    }

    /**
     * Synchronized so two threads cannot each build an instance. Only the first caller's context
     * opens the preferences; contexts passed later are ignored.
     */
    public static synchronized YzDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new YzDataStore(context);
        }
        return instance;
    }

    /**
     * 清除token和用户收益比例等额外信息
     */
    public void clear() {
        // Only these four values are reset. recommend_code and all other settings keep their
        // values, since setUser(null) skips setRecommendCode.
        setToken("");
        setUser(null);
        // Zero matches the float getters' defaults, so after clear the two ratios read the same as
        // when never set.
        setAgentRatio(0);
        setRatio(0);
    }

    public String getToken() {
        // Empty string when no token was ever saved, and again after clear.
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        // commit is synchronous and returns only after the write finishes, unlike apply.
        editor.putString("token", token);
        editor.commit();
    }

    public YzUserModel getUserModel() {
        // Null when the key is missing or empty. A value saved by setUser(null) is the text
        // "null", which Gson parses back to null, so both paths give null.
        return TextUtils.isEmpty((preferences.getString("user_model", ""))) ? null
                : gson.fromJson(preferences.getString("user_model", ""), YzUserModel.class);
    }

    public void setUser(YzUserModel userModel) {
        // The whole model is stored as one JSON string keyed by field names, so renaming
        // YzUserModel fields stops earlier saved models from reading back fully.
        editor.putString("user_model", gson.toJson(userModel));
        editor.commit();
        // recommend_code is only overwritten with a non-empty code, so a user without one keeps
        // the previously saved code.
        if (userModel != null && !TextUtils.isEmpty(userModel.getRecommend_code())) {
            setRecommendCode(userModel.getRecommend_code());
        }
    }

    public String getRecommendCode() {
        return preferences.getString("recommend_code", "");
    }

    public void setRecommendCode(String recommendCode) {
        editor.putString("recommend_code", recommendCode);
        editor.commit();
    }

    public String getLoginTypeCode() {
        return preferences.getString("loginTypeCode", "");
    }

    public void setLoginTypeCode(String loginTypeCode) {
        editor.putString("loginTypeCode", loginTypeCode);
        editor.commit();
    }

    public int getOrientationCps() {
        // -1 is returned when nothing was saved.
        return preferences.getInt("orientation_cps", -1);
    }

    public void setOrientationCps(int orientationCps) {
        editor.putInt("orientation_cps", orientationCps);
        editor.commit();
    }

    public boolean getOrientationType() {
        return preferences.getBoolean("ORIENTATION_TYPE", false);
    }

    public void setOrientationType(boolean OrientationType) {
        editor.putBoolean("ORIENTATION_TYPE", OrientationType);
        editor.commit();
    }

    public float getRatio() {
        // Float default 0; clear also writes 0 here.
        return preferences.getFloat("ratio", 0);
    }

    public void setRatio(float ratio) {
        editor.putFloat("ratio", ratio);
        editor.commit();
    }

    public int getRatioType() {
        // Defaults to 2 when unset, unlike most int keys here, which default to 0.
        return preferences.getInt("ratioType", 2);
    }

    public void setRatioType(int ratioType) {
        editor.putInt("ratioType", ratioType);
        editor.commit();
    }

    public String getRatioName() {
        return preferences.getString("ratioName", "");
    }

    public void setRatioName(String ratioName) {
        editor.putString("ratioName", ratioName);
        editor.commit();
    }


    public float getAgentRatio() {
        return preferences.getFloat("agentRatio", 0);
    }

    public void setAgentRatio(float agentRatio) {
        editor.putFloat("agentRatio", agentRatio);
        editor.commit();
    }

    public int getAreaCode() {
        // 0 when no area code was saved.
        return preferences.getInt("areaCode", 0);
    }

    public void setAreaCode(int areaCode) {
        editor.putInt("areaCode", areaCode);
        editor.commit();
    }

    public void setIndexColor(int color) {
        editor.putInt("IndexColor", color);
        editor.commit();
    }

    public String getThemeColor() {
        return preferences.getString("ThemeColor", "");
    }

    public void setThemeColor(String color) {
        editor.putString("ThemeColor", color);
        editor.commit();
    }

    public void setYzPermission(boolean yzPermission) {
        editor.putBoolean("yz_permission", yzPermission);
        editor.commit();
    }

    public String getAppUrl() {
        return preferences.getString("appUrl", "");
    }

    public void setDownloadUrl(String appUrl) {
        // Stored under "appUrl", the key getAppUrl reads, so the URL set here is what getAppUrl
        // returns.
        editor.putString("appUrl", appUrl);
        editor.commit();
    }

    public String getCpsMenu() {
        return preferences.getString("cpsMenu", "");
    }

    public void setCpsMenu(String cpsMenu) {
        editor.putString("cpsMenu", cpsMenu);
        editor.commit();
    }

    public int getCancellationSwitch() {
        // Reads the key written by setMemberCancelStatus; 0 when unset.
        return preferences.getInt("memberCancelStatus", 0);
    }

    public void setMemberCancelStatus(int memberCancelStatus) {
        editor.putInt("memberCancelStatus", memberCancelStatus);
        editor.commit();
    }

    public int getMessageOpenState() {
        return preferences.getInt("messageOpenState", 0);
    }

    public void setMessageOpenState(int messageOpenState) {
        editor.putInt("messageOpenState", messageOpenState);
        editor.commit();
    }


    public String getDecorateInfo() {
        // Returned as the plain text that was stored, with no JSON conversion here, unlike the
        // user model.
        return preferences.getString("decorateInfo", "");
    }

    public void setDecorateInfo(String decorateInfo) {
        editor.putString("decorateInfo", decorateInfo);
        editor.commit();
    }

    // 装修模块的启用状态
    public int getDecorateState() {
        return preferences.getInt("decorateState", 0);
    }

    /**
     * 装修启用的状态
     */
    public void setDecorateState(int decorateState) {
        editor.putInt("decorateState", decorateState);
        editor.commit();
    }

    public void setSearchCoupon(boolean isSearchCoupon) {
        editor.putBoolean("isSearchCoupon", isSearchCoupon);
        editor.commit();
    }

    public boolean getWithdraw() {
        // Defaults to true, so this reads true until false is saved.
        return preferences.getBoolean("isWithdraw", true);
    }

    public void setWithdraw(boolean isWithdraw) {
        editor.putBoolean("isWithdraw", isWithdraw);
        editor.commit();
    }

    public int getSearchDivType() {
        return preferences.getInt("searchDivType", 0);
    }

    public void setSearchDivType(int searchDivType) {
        editor.putInt("searchDivType", searchDivType);
        editor.commit();
    }

    /**
     * 装修 底部导航图标的默认色值
     */
    public String getDecorateBottomDefaultColor() {
        return preferences.getString("decorateBottomDefaultColor", "");
    }

    public void setDecorateBottomDefaultColor(String decorateBottomDefaultColor) {
        editor.putString("decorateBottomDefaultColor", decorateBottomDefaultColor);
        editor.commit();
    }

    /**
     * 装修 底部导航图标的选中时色值
     */
    public String getDecorateBottomSelectColor() {
        return preferences.getString("decorateBottomSelectColor", "");
    }

    public void setDecorateBottomSelectColor(String decorateBottomSelectColor) {
        editor.putString("decorateBottomSelectColor", decorateBottomSelectColor);
        editor.commit();
    }

    /**
     * 动态底部菜单是否展示
     */
    public int getDecorateIconShow() {
        return preferences.getInt("decorateIconShow", 0);
    }

    public void setDecorateIconShow(int decorateIconShow) {
        editor.putInt("decorateIconShow", decorateIconShow);
        editor.commit();
    }

    /**
     * 菜单图标位置
     */
    public void setDecorateIconLocation(String decorateIconLocation) {
        editor.putString("decorateIconLocation", decorateIconLocation);
        editor.commit();
    }

    /**
     * 底部导航菜单信息
     */
    public String getDecorateBottomMenu() {
        // Returns the raw JSON array text or an empty string; turning it into
        // DecorateBottomMenuModel objects is left to the caller.
        return preferences.getString("decorateBottomMenu", "");
    }

    /**
     * 保存底部导航菜单信息，空列表存为空串
     */
    public void setDecorateBottomMenu(List<DecorateBottomMenuModel> bottoMenuList) {
        // A null list is also stored as an empty string, so getDecorateBottomMenu cannot tell null
        // from empty.
        if (bottoMenuList == null || bottoMenuList.size() == 0) {
            editor.putString("decorateBottomMenu", "");
        } else {
            editor.putString("decorateBottomMenu", gson.toJson(bottoMenuList));
        }
        editor.commit();
    }

    /**
     * 菜单导航类型
     */
    public int getDecorateMenuType() {
        // Defaults to 1 when unset.
        return preferences.getInt("decorateMenuType", 1);
    }

    /**
     * 菜单导航类型
     */
    public void setDecorateMenuType(int decorateMenuType) {
        editor.putInt("decorateMenuType", decorateMenuType);
        editor.commit();
    }

    public void setIsAdvertise(int isAdvertise) {
        editor.putInt("isAdvertise", isAdvertise);
        editor.commit();
    }

    /**
     * 取得微信登陆方式
     */
    public int getLoginTypeWechat() {
        return preferences.getInt("loginTypeWechat", 0);
    }

    public void setLoginTypeWechat(int loginTypeWechat) {
        editor.putInt("loginTypeWechat", loginTypeWechat);
        editor.commit();
    }

    /**
     * 获取手机号登陆方式
     */
    public int getLoginTypeMobile() {
        // Defaults to 1, while the WeChat, SMS and user login types default to 0.
        return preferences.getInt("loginTypeMobile", 1);
    }

    public void setLoginTypeMobile(int loginTypeMobile) {
        editor.putInt("loginTypeMobile", loginTypeMobile);
        editor.commit();
    }

    /**
     * 获取验证码登陆方式
     */
    public int getLoginTypeSms() {
        return preferences.getInt("loginTypeSms", 0);
    }

    public void setLoginTypeSms(int loginTypeSms) {
        editor.putInt("loginTypeSms", loginTypeSms);
        editor.commit();
    }

    public int getLoginTypeUser() {
        return preferences.getInt("loginTypeUser", 0);
    }

    public void setLoginTypeUser(int loginTypeUser) {
        editor.putInt("loginTypeUser", loginTypeUser);
        editor.commit();
    }

    /**
     * 取注册类型
     */
    public int getRegisterType() {
        // Defaults to 1 when no register type was saved.
        return preferences.getInt("registerType", 1);
    }

    public void setRegisterType(int registerType) {
        editor.putInt("registerType", registerType);
        editor.commit();
    }

    public boolean getCaptchaLogin() {
        // False until setCaptchaLogin(true) is saved.
        return preferences.getBoolean("isCaptchaLogin", false);
    }

    public void setCaptchaLogin(boolean isCaptchaLogin) {
        editor.putBoolean("isCaptchaLogin", isCaptchaLogin);
        editor.commit();
    }

    /**
     * 隐藏h5关闭按钮
     */
    public int getHideH5Close() {
        // 0 when unset.
        return preferences.getInt("hideH5Close", 0);
    }

    public void setHideH5Close(int hideH5Close) {
        editor.putInt("hideH5Close", hideH5Close);
        editor.commit();
    }


}

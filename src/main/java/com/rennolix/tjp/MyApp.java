package com.rennolix.tjp;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

/**
 * The application. The libraries start only once the user has agreed to the privacy terms: at
 * once on every later start, and through init() right after the first consent.
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppPreferences.getInstance(this).isPrivacyConfirmed()) {
            init();
        }
    }

    public void init() {
        initFresco(this);
        FileDownloader.setup(this);
        loadPageSetting();
    }

    /** The build ships Fresco's Java-only modules, so its pipeline runs without native code. */
    public static void initFresco(Context context) {
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build(), null, false);
    }

    /**
     * Stores the page setting (bottom menu and colours) that PageSettingCache reads when the main
     * screen builds its tabs, and the app's settings that the login hub (on both channels), the
     * login and register screens, the mine page, search and web pages read.
     */
    private void loadPageSetting() {
        SettingApi.getInstance(this).getPageSetting(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel result) {
                YzDataStore store = YzDataStore.getInstance(MyApp.this);
                store.setCpsMenu(result.data);
                YzCpsPageSettingModel setting = new Gson().fromJson(result.data, YzCpsPageSettingModel.class);
                store.setLoginTypeSms(setting.getLogin_type_sms());
                store.setLoginTypeMobile(setting.getLogin_type_mobile());
                store.setLoginTypeWechat(setting.getLogin_type_wechat());
                store.setLoginTypeUser(setting.getLogin_type_user());
                store.setRegisterType(setting.getRegister_type());
                store.setLoginTypeCode(setting.getLogin_type_code());
                store.setAreaCode(setting.getArea_code());
                store.setCaptchaLogin(setting.getCaptcha_login());
                store.setMessageOpenState(setting.getMessage_open_state());
                store.setSearchDivType(setting.getSearch_div_type());
                store.setThemeColor(setting.getTheme_color());
                store.setWithdraw(setting.getIs_withdraw());
                store.setHideH5Close(setting.getHide_h5_close());
                store.setDecorateBottomMenu(setting.getDecorate_bottom_menu());
                store.setDecorateBottomDefaultColor(setting.getDecorate_bottom_default_color());
                store.setDecorateBottomSelectColor(setting.getDecorate_bottom_select_color());
            }
        });
    }
}

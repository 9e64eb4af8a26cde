package com.rennolix.tjp;

import android.app.Application;
import android.content.Context;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.liulishuo.filedownloader.FileDownloader;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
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
        if (!ConfigUtils.isBynLogin(this) && Integer.parseInt(getString(R.string.login_channel)) == 0) {
            loadPageSetting();
        }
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
     * screen builds its tabs.
     */
    private void loadPageSetting() {
        SettingApi.getInstance(this).getPageSetting(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel result) {
                YzDataStore.getInstance(MyApp.this).setCpsMenu(result.data);
            }
        });
    }
}

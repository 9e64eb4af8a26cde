/*
 * Holds one process-wide page setting model, loaded from stored JSON only once, when the
 * constructor runs. loadPageSetting prefers a stored decorated bottom menu and builds a type 2
 * model from it. Otherwise it parses the stored CPS menu JSON, copies its decoration state and
 * decoration JSON back into the data store, and marks the menu type as 1. getTopColor and
 * getTopColorOpenState read the loaded model and fall back to fixed values when nothing was
 * loaded.
 */
package com.rennolix.tjp.yunzhong.api.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 缓存和自定义栏目页面
 */

public class PageSettingCache {

    /**
     * Shared instance; the context from the first getInstance call is the one kept and used for
     * every later data store read.
     */
    private static PageSettingCache instance;

    /**
     * Gson needs these captured Type objects, because a generic List target cannot be expressed as
     * a plain class literal.
     */
    private Type pageSettingType = new TypeToken<YzCpsPageSettingModel>() {
    }.getType();
    private Type menuListType = new TypeToken<List<DecorateBottomMenuModel>>() {
    }.getType();

    private Context context;

    private Gson gson;

    private YzCpsPageSettingModel pageSetting;


    @SuppressLint("CommitPrefEdits")
    private PageSettingCache(Context context) {
        this.context = context;
        gson = new Gson();
        // In the bottom-menu branch loadPageSetting has already set pageSetting itself, so this
        // assignment stores the same object again.
        pageSetting = loadPageSetting();
    }

    /**
     * Not synchronized, and later calls ignore their context argument, so data saved after the
     * first call is not picked up here.
     */
    public static PageSettingCache getInstance(Context context) {
        if (instance == null) {
            instance = new PageSettingCache(context);
        }
        return instance;
    }

    private YzCpsPageSettingModel loadPageSetting() {
        //获取底部装修菜单
        String bottomMenuJson = YzDataStore.getInstance(context).getDecorateBottomMenu();
        // A non-empty bottom menu wins even when CPS menu JSON is also stored, and that CPS JSON
        // is then left unparsed.
        if (!TextUtils.isEmpty(bottomMenuJson)) {
            pageSetting = new YzCpsPageSettingModel();
            pageSetting.setType(2);
            YzDataStore.getInstance(context).setDecorateMenuType(2);
            List<DecorateBottomMenuModel> menuModels = gson.fromJson(bottomMenuJson, menuListType);
            pageSetting.setDecorateBottomMenuModels(menuModels);
            return pageSetting;
        }

        String menuJson = YzDataStore.getInstance(context).getCpsMenu();
        Log.d("MyApp getCpsMenu---->", "menuJson:" + menuJson);
        // Type 1 is recorded before the emptiness check, so it is stored even when this method
        // returns null.
        YzDataStore.getInstance(context).setDecorateMenuType(1);
        if (TextUtils.isEmpty(menuJson)) {
            return null;
        } else {
            YzCpsPageSettingModel cpsSetting = gson.fromJson(menuJson, pageSettingType);
            // The decoration state and JSON of the page setting choose and build the decorated home.
            YzDataStore.getInstance(context).setDecorateState(cpsSetting.getDecorate_state());
            YzDataStore.getInstance(context).setDecorateInfo(gson.toJson(cpsSetting.getDecorate()));
            return cpsSetting;
        }
    }

    public YzCpsPageSettingModel getPageSetting() {
        return pageSetting;
    }

    public String getTopColor() {
        if (pageSetting != null) {
            return pageSetting.getTop_color();
        } else {
            // Fallback header color used when no page setting could be loaded.
            return "#D53F35";
        }
    }

    public int getTopColorOpenState() {
        if (pageSetting != null) {
            return pageSetting.getTop_color_open_state();
        } else {
            // With no setting loaded, the open state reads as 0.
            return 0;
        }
    }

}

package com.rennolix.tjp.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.rennolix.tjp.decoration.listener.DecorationActionListener;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.decoration.model.DecorationModel;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.api.cache.PageSettingCache;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.yunzhong.YunzhongServer;

/** Job 10: the decorated home, from the page setting the app fetches. */
@RunWith(RobolectricTestRunner.class)
public class DecorationHomeTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void pageSettingChoosesAndBuildsTheDecoratedHome() throws Exception {
        Context context = YzRecorder.context();
        YzDataStore store = YzDataStore.getInstance(context);
        // as the app stores the page setting it fetches at start
        YzRecorder setting = new YzRecorder();
        SettingApi.getInstance(context).getPageSetting(setting);
        store.setCpsMenu(setting.await().model.data);
        store.setDecorateBottomMenu(null);
        Field instance = PageSettingCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PageSettingCache.getInstance(context);

        assertEquals(1, store.getDecorateState());
        DecorationData data = new Gson().fromJson(store.getDecorateInfo(), DecorationData.class);
        assertEquals("U_title", data.getDatas().get(0).getComponent_key());

        // the page builds each component from its settings; a tap goes to the page's listener
        DecorationModel component = data.getDatas().get(2);
        assertEquals("U_goods", component.getComponent_key());
        YzGoodsListView goods = new YzGoodsListView(context);
        goods.initGoods(component.getRemote_data());
        GoodsDataModel[] tapped = new GoodsDataModel[1];
        goods.setCpsCallback(new DecorationActionListener() {
            @Override
            public void onGoodsInfoClick(int position, GoodsDataModel goodsModel) {
                tapped[0] = goodsModel;
            }
        });
        ((ViewGroup) goods.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(21, tapped[0].getId());
    }
}

package com.rennolix.tjp.decoration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.util.FragmentFactory;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.api.cache.PageSettingCache;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.yunzhong.YunzhongServer;

/**
 * Job 10 through the screens: the home tab of a decorated page setting is built from the served
 * decoration JSON, and a goods tap opens its shop page. Held out of test-compile (pom
 * testExcludes) until the screens compile; it then replaces DecorationHomeTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationFlowTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void decoratedHomeBuildsItsComponentsAndRoutesATap() throws Exception {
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
        if (!Fresco.hasBeenInitialized()) {
            MyApp.initFresco(context);
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = FragmentFactory.getInstance(context).createFragment("homeTab", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.parentBtn).getVisibility());

        ((ViewGroup) find(page, YzGoodsListView.class).getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18081/goods/detail?id=21&i=1", next.getStringExtra("0"));
    }
}

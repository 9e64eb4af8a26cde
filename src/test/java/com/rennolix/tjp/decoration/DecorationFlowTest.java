package com.rennolix.tjp.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.coupon.CouponListActivity;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.util.FragmentFactory;
import com.rennolix.tjp.watch.activity.WatchActivity;
import com.rennolix.tjp.watch.activity.WatchAdvanceActivity;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.activity.WatchPasswordActivity;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.yunzhong.YunzhongServer;

/**
 * Job 10 through the screens: the home tab of a decorated page setting is built from the served
 * decoration JSON, and a goods tap opens its shop page. Held out of test-compile (pom
 * testExcludes) until the screens compile; it then replaces DecorationHomeTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationFlowTest {
    private static final AppHost host = new AppHost();
    private static final YunzhongServer server = host.yunzhong;

    @BeforeClass
    public static void start() throws Exception {
        host.startServers();
    }

    @AfterClass
    public static void stop() {
        host.stopServers();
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
        dropPageSettingCache();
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

    /**
     * Jobs 4, 15, 17, 28 and 32 from the launcher: the decorated home's search bar and items open
     * the app's search, a goods page (after a login, which a logged-out tap asks for), the coupon
     * home, a brand's coupons, the advert and the live rooms.
     */
    @Test
    public void decoratedHomeItemsReachTheirScreens() {
        Activity main = StartApp.startToMain(host);
        AppHost.tap(main, "Search goods");
        assertEquals(SearchMainActivity.class, host.next(main).getClass());

        host.loginThrough(main, "Members", "13800000005", "dora1234");
        Activity goods = host.next(main);
        Screens.until(() -> AppHost.visibleTexts(goods).contains("Cotton T-shirt"));
        assertTrue(AppHost.visibleTexts(goods).contains("Cotton T-shirt"));

        Activity coupons = target(main, "Coupons");
        Screens.until(() -> AppHost.visibleTexts(coupons).contains("Brand Six"));
        assertTrue(AppHost.visibleTexts(coupons).contains("Brand Six"));
        Activity brand = target(main, "Brand Five");
        Screens.until(() -> shadowOf(brand).peekNextStartedActivity() != null);
        assertEquals(CouponListActivity.class, host.next(brand).getClass());

        target(main, "Advert");
        assertEquals("com.rennolix.tjp.activity.router.RouterAdvertisingActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        String[] rooms = {"Open room", "Locked room", "Trailer"};
        String[] screens = {WatchInfoActivity.class.getName(), WatchPasswordActivity.class.getName(), WatchAdvanceActivity.class.getName()};
        for (int i = 0; i < rooms.length; i++) {
            target(main, rooms[i]);
            Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WatchActivity.class.getName(), room.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), room.getStringExtra("0"));
            Activity watch = host.open(room);
            Screens.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
            assertEquals(screens[i], shadowOf(watch).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Job 4 from the launcher: the route screens that only set a layout show their page: the mine
     * page (after a login, which its item asks for), the advert (the mine page too), the
     * community feed and the categories.
     */
    @Test
    public void routeScreensShowTheirPages() {
        Activity main = StartApp.startToMain(host);
        host.loginThrough(main, "My page", "13800000001", "alice123");
        String[][] items = {{"My page", "Alice"}, {"Advert", "AL101"}, {"Community", "Bamboo towel"}, {"Categories", "Snacks"}};
        for (String[] item : items) {
            if (item != items[0]) AppHost.tap(main, item[0]);
            host.next(main); // the target screen starts the route
            Activity page = host.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Screens.until(() -> AppHost.visibleTexts(page).contains(item[1]));
            assertTrue(item[0], AppHost.visibleTexts(page).contains(item[1]));
        }
    }

    /**
     * A decorated bottom menu: a tab shows its icon from the served address, and a tab whose type
     * the app does not know shows no page.
     */
    @Test
    public void decoratedTabBarShowsServedIconsAndAnUnknownTab() throws Exception {
        Context context = YzRecorder.context();
        YzDataStore store = YzDataStore.getInstance(context);
        store.setCpsMenu("{}");
        store.setDecorateBottomMenu(List.of(new Gson().fromJson("{'title':'Live','type':'liveRoomTab','url':'http://127.0.0.1:18081/live',"
                + "'select_image_url':'http://127.0.0.1:18082/img/on.png','default_image_url':'http://127.0.0.1:18082/img/off.png'}",
                DecorateBottomMenuModel.class)));
        dropPageSettingCache();
        PageSettingCache.getInstance(context);
        try {
            FragmentActivity main = Screens.open(YzMainActivity.class.getName(), new Bundle());
            ImageView icon = main.findViewById(R.id.menuIcon);
            Screens.until(() -> icon.getDrawable() != null);
            assertTrue(icon.getDrawable() != null);
            assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.mainView));
        } finally {
            store.setDecorateBottomMenu(null);
            dropPageSettingCache();
        }
    }

    /** Drops the cached page setting, as a new start of the app would; the next read takes the store's. */
    private static void dropPageSettingCache() throws Exception {
        Field instance = PageSettingCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps an item and opens the target screen it started. */
    private static Activity target(Activity main, String title) {
        AppHost.tap(main, title);
        return host.next(main);
    }
}

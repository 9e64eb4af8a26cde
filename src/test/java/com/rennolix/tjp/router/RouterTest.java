/*
 * Checks that TargetActivity, given target type -12 and a map holding app_path and path_param,
 * finishes itself and starts the screen for that path. route builds the dispatch intent and
 * returns whatever the application started next. open then builds that started screen with
 * Robolectric so its class, layout and back handling can be checked. The live-room case starts a
 * YunzhongServer and logs in before routing, then clears the stored token afterwards.
 */
package com.rennolix.tjp.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.yunzhong.YunzhongServer;

/** Job 4: a target of type -12 routes its app_path through ARouter to the screen with that @Route. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** Opens the target as a banner would, and returns the intent ARouter started from it. */
    private static Intent route(String path, String param) {
        // The map mirrors a banner target: app_path selects the screen and path_param carries its
        // argument, for example "1" in the live-room test.
        HashMap<String, Object> target = new HashMap<>();
        target.put("app_path", path);
        target.put("path_param", param);
        // Extras are keyed "0", "1" and "2": the target type, the target map and an empty third
        // value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class)
                .putExtra("0", -12).putExtra("1", target).putExtra("2", "");
        // setup runs the full create-start-resume cycle, during which the dispatch screen starts
        // the routed screen and finishes; the assertion fails if it stays open.
        TargetActivity dispatch = Robolectric.buildActivity(TargetActivity.class, intent).setup().get();
        assertTrue(dispatch.isFinishing());
        // getNextStartedActivity consumes the entry it returns, so a later call sees only the
        // following start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Screens.type turns the started component's class name into a class, and asSubclass throws
     * ClassCastException if that class is not an Activity.
     */
    private static Activity open(Intent intent) {
        Class<? extends Activity> type = Screens.type(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theAdvertScreenShowsAndBackLeavesIt() {
        // An empty path_param, since the advert path is opened without an argument.
        Activity advert = open(route("/activity/AdvertisingActivity", ""));
        assertEquals("com.rennolix.tjp.activity.router.RouterAdvertisingActivity", advert.getClass().getName());
        // Exactly one child under the content frame shows that the screen set its layout.
        assertEquals(1, ((ViewGroup) advert.findViewById(android.R.id.content)).getChildCount());
        // Back is sent through onKeyDown directly, so the screen's own key handling is what
        // finishes it.
        advert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void activityPathsReachTheirScreens() {
        String[][] routes = {
                {"/activity/CommunityActivity", "com.rennolix.tjp.activity.router.RouterCommunityActivity"},
                {"/activity/MineActivity", "com.rennolix.tjp.activity.router.RouterMineActivity"},
                {"/activity/RouterEssayListActivity", "com.rennolix.tjp.activity.router.college.RouterEssayListActivity"},
                {"/activity/RouterYzShopActivity", "com.rennolix.tjp.yunzhong.activity.router.RouterYzShopActivity"},
                {"/activity/RouterYzShortVideoActivity", "com.rennolix.tjp.yunzhong.activity.router.RouterYzShortVideoActivity"},
        };
        // Each route builds a fresh dispatch and screen, and because each start is consumed when
        // read, one pass's intent cannot be picked up by the next.
        for (String[] r : routes) {
            Activity screen = open(route(r[0], ""));
            assertEquals(r[1], screen.getClass().getName());
            // The path is the failure message, so a failing assertion names the route.
            assertFalse(r[0], screen.isFinishing());
        }
    }

    @Test
    public void aLiveRoomPathOpensTheRoomWithTheInjectedId() throws Exception {
        YunzhongServer server = new YunzhongServer();
        server.start();
        try {
            YzRecorder.loginAs(server, "13800000001");
            Intent toWatch = route("/watch/activity/WatchActivity", "1");
            assertEquals("com.rennolix.tjp.watch.activity.WatchActivity", toWatch.getComponent().getClassName());
            Activity watch = open(toWatch);
            Intent[] next = new Intent[1];
            // Polls until the watch screen has started something; the one-slot array lets the
            // lambda hand back the intent it found, since a lambda cannot assign a local.
            Screens.until(() -> (next[0] = shadowOf(watch).getNextStartedActivity()) != null);
            assertEquals("com.rennolix.tjp.watch.activity.WatchInfoActivity", next[0].getComponent().getClassName());
            // Extra "0" carries the room as a Serializable; its id matches the path_param sent.
            WatchRoomInfo room = (WatchRoomInfo) next[0].getSerializableExtra("0");
            assertEquals(1, room.getRoomId());
            assertEquals("Open room", room.getTitle());
        } finally {
            // Runs in finally, so even a failed assertion does not leave a token for later tests.
            YzDataStore.getInstance(RuntimeEnvironment.getApplication()).setToken("");
            server.stop();
        }
    }
}

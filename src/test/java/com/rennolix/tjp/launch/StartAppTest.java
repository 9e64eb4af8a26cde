package com.rennolix.tjp.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.StartActivity;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.fragment.college.BusinessSchoolFragment;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.watch.fragment.WatchFragment;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.fragment.video.RecommendVideoFragment;
import com.rennolix.tjp.yunzhong.fragment.video.VideoTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 1 and 2: the app starts from its launcher to the main screen of the build's channel. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own AppHost and its own pair
     * of servers.
     */
    private final AppHost host = new AppHost();

    @Before
    public void startServers() throws Exception {
        host.startServers();
    }

    @After
    public void stopServers() {
        // Besides stopping both servers, this clears consent and the stored sessions, so the next
        // test again starts as a logged-out first run.
        host.stopServers();
    }

    /**
     * True only when ConfigUtils.isBynLogin is false and the login_channel string is "0"; both the
     * main activity class and the tab set follow from it.
     */
    private static boolean yz() {
        return !ConfigUtils.isBynLogin(RuntimeEnvironment.getApplication())
                && "0".equals(RuntimeEnvironment.getApplication().getString(R.string.login_channel));
    }

    @Test
    public void reachesTheMainScreenWithItsTabs() {
        Activity main = StartApp.startToMain(host);
        // startToMain returns whatever screen the app ends on, so the class check is what proves
        // the launcher flow reached the expected main screen.
        assertEquals(yz() ? YzMainActivity.class : MainActivity.class, main.getClass());
        List<String> texts = AppHost.visibleTexts(main);
        // The list itself is the failure message, so an empty screen prints what was actually
        // found.
        assertTrue(texts.toString(), texts.size() > 0);
    }

    /**
     * Job 2: a tab switch shows another page; back asks again. On the Yunzhong channel the tabs are
     * the backend's (short videos, live and school among them); the default tabs' mine tab is
     * login-only and opens the login.
     */
    @Test
    public void tabsSwitchTheirPagesAndBackAsksBeforeExiting() {
        FragmentActivity main = (FragmentActivity) StartApp.startToMain(host);
        // The page is captured before the switch; assertNotSame compares identity, so the check
        // fails if the same fragment stays visible in mainView.
        Fragment home = visiblePage(main);
        AppHost.tab(main, "社区").performClick();
        // Advances the main looper by 500 ms so the fragment transaction and any delayed posts
        // behind the tap run before the page is read.
        host.idle(500);
        assertNotSame(home, visiblePage(main));

        if (yz()) {
            // The video tab is opened after a login, so its requests are made as that member.
            Screens.loginYz(host.yunzhong, "13800000001");
            // Robolectric's media player plays any address as a one-second clip.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            AppHost.tab(main, "短视频").performClick();
            Screens.until(() -> AppHost.visibleTexts(main).contains("Bob"));
            assertTrue(visiblePage(main) instanceof VideoTabFragment);
            assertTrue(AppHost.visibleTexts(main).contains("Bob"));
            // 推荐 and 关注 beside it load at once: each list gets its own reply
            main.findViewById(R.id.recommendLin).performClick();
            // Runs the click's posted work so the child pager creates the recommend page before it
            // is looked up.
            host.idle(0);
            // page searches only the direct fragments of the video tab's child manager;
            // requireView throws if that page has no view yet.
            RecyclerView recommended = page(visiblePage(main).getChildFragmentManager(), RecommendVideoFragment.class).requireView().findViewById(R.id.recyclerView);
            // The adapter may be set before the reply arrives, so the wait needs both a non-null
            // adapter and at least one item.
            Screens.until(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
            assertTrue(recommended.getAdapter().getItemCount() > 0);
            AppHost.tab(main, "直播").performClick();
            host.idle(500);
            assertTrue(visiblePage(main) instanceof WatchFragment);
            AppHost.tab(main, "商学院").performClick();
            host.idle(500);
            assertTrue(visiblePage(main) instanceof BusinessSchoolFragment);
            Screens.until(() -> AppHost.visibleTexts(main).contains("Basics"));
            assertTrue(AppHost.visibleTexts(main).contains("Basics"));
        } else {
            // On this channel the mine tab needs a login, so the tap starts the login screen
            // instead of switching pages; getNextStartedActivity also removes that intent from the
            // queue.
            AppHost.tab(main, "我的").performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            // Only the class name is matched, by substring, so any login activity whose name
            // contains "Login" passes.
            assertTrue(login.getComponent().getClassName().contains("Login"));
        }

        // The key event goes straight to onKeyDown; a single back press must show the toast and
        // leave the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the first fragment of the given type, or null when the manager holds none; nested
     * managers are not searched.
     */
    private static Fragment page(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /**
     * A page counts only when it is visible and sits in the mainView container, which skips
     * fragments hosted elsewhere on the screen.
     */
    private static Fragment visiblePage(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.mainView) return fragment;
        }
        return null;
    }

    /** Back on the splash, before it moves on, leaves the app: no screen opens afterwards. */
    @Test
    public void leavingTheSplashOpensNoScreenAfterIt() {
        // With consent already given, the splash opens no consent screen and would go straight on
        // to its next screen.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyConfirmed(true);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The splash is destroyed right after back, and the looper then advances two seconds, so
        // any delayed start the splash posted would have run by the check.
        splash.pause().stop().destroy();
        host.idle(2000);
        // Null means no activity was started after the splash was left.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        // launch resets consent and the saved version code, so the launcher opens the consent
        // screen first.
        Activity start = host.launch();
        // peek leaves the intent queued, so next() can still open it; the intent is kept so
        // returnResult can deliver the result against the same request.
        Intent consentIntent = shadowOf(start).peekNextStartedActivity();
        Activity consent = host.next(start);
        // Cancelling consent opens a second prompt instead of closing at once; that prompt is read
        // from the consent screen's own queue.
        consent.findViewById(R.id.cancelBtn).performClick();
        Intent tipsIntent = shadowOf(consent).peekNextStartedActivity();
        Activity tips = host.next(consent);
        tips.findViewById(R.id.cancelBtn).performClick();
        // Results are handed back inner screen first: the prompt's cancel finishes the consent
        // screen, and only then does the launcher receive the consent screen's result.
        host.returnResult(consent, tips, tipsIntent);
        assertTrue(consent.isFinishing());
        host.returnResult(start, consent, consentIntent);
        assertTrue(start.isFinishing());
    }
}

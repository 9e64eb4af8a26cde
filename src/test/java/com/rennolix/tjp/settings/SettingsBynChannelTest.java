/*
 * Starts the app through AppHost and StartApp, logs in by password from the mine tab, then logs
 * out from settings. It checks both the stored session token and the screen started afterwards.
 * AppHost starts and stops its servers around the test, and host.next takes the screen each tap
 * started, so each step builds on the one before.
 */
package com.rennolix.tjp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3 on the Biyingniao channel, from the launcher: the mine tab asks for a login; the logout in
 * settings (which has no Yunzhong token to send) clears the session and returns to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBynChannelTest {
    private final AppHost host = new AppHost();

    @Before
    public void startServers() throws Exception {
        host.startServers();
    }

    @After
    public void stopServers() {
        host.stopServers();
    }

    @Test
    public void logoutClearsTheBiyingniaoSession() {
        Activity main = StartApp.startToMain(host);
        AppHost.tap(main, "我的");
        Activity login = host.next(main);
        Screens.passwordLogin(login, "13800000001", "secret1");
        BiyingniaoSessionManager session = BiyingniaoSessionManager.getInstance(main);
        // A non-empty token shows the login reached the session store.
        assertTrue(session.getToken().length() > 0);

        // Tapped again after logging in, the tab is expected to show a settings button, which
        // until waits for.
        AppHost.tap(main, "我的");
        Screens.until(() -> main.findViewById(R.id.settingBtn) != null);
        main.findViewById(R.id.settingBtn).performClick();
        Activity settings = host.next(main);
        settings.findViewById(R.id.logoutBtn).performClick();
        // Confirms the logout dialog by clicking the button with that text; SettingsTest.click
        // returns false if no such button is found.
        assertTrue(SettingsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Screens.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.rennolix.tjp.activity.MainActivity", next.getComponent().getClassName());
        // The session object read before logout now returns an empty token.
        assertEquals("", session.getToken());
    }
}

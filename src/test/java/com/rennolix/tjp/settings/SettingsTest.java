package com.rennolix.tjp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.prefs.AppPreferences;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.yunzhong.YunzhongServer;

/**
 * Job 3: the settings screen, opened as the mine page opens it (no extras), logged in on Yunzhong.
 * The agreement screens are only checked as started: their WebFragment stops on a blank colour literal.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String SETTINGS = "com.rennolix.tjp.activity.SettingActivity";
    private final YunzhongServer server = new YunzhongServer();
    private final YzDataStore store = YzDataStore.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        server.start();
        store.setMemberCancelStatus(0); // a main screen opened logged in by an earlier test stores the server's
    }

    @After
    public void stop() {
        server.stop();
        store.clear();
        store.setMemberCancelStatus(0);
        // the update found here would open over every later main screen in this JVM
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUpdateAvailable(false);
    }

    @Test
    public void versionAgreementsUpdateCancellationAndLogout() {
        Screens.loginYz(server, "13800000001");
        assertEquals(View.GONE, Screens.open(SETTINGS, new Bundle()).findViewById(R.id.cancellationLin).getVisibility());
        store.setMemberCancelStatus(1);
        Activity settings = Screens.open(SETTINGS, new Bundle());
        assertEquals("检查更新 (v1.0)", ((TextView) settings.findViewById(R.id.versionTv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cancellationLin).getVisibility());
        assertEquals("com.rennolix.tjp.activity.login.UserAgreementActivity", started(settings, R.id.userAgreementLin));
        assertEquals("com.rennolix.tjp.activity.login.PrivacyAgreementActivity", started(settings, R.id.privacyAgreementLin));
        assertEquals("com.rennolix.tjp.activity.cancellation.CancellationActivity", started(settings, R.id.cancellationLin));

        // The server has version code 2, the app 1: the update screen opens with the server's version.
        assertEquals("com.rennolix.tjp.activity.UpdateAppActivity", started(settings, R.id.appVersionLin));
        Activity update = Screens.open("com.rennolix.tjp.activity.UpdateAppActivity", new Bundle());
        assertTrue(AppHost.visibleTexts(update).contains("1.版本号：v1.1"));

        BiyingniaoSessionManager byn = BiyingniaoSessionManager.getInstance(settings);
        byn.saveToken("byn-token");
        settings.findViewById(R.id.logoutBtn).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Screens.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.rennolix.tjp.yunzhong.activity.YzMainActivity", main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertEquals("", store.getToken());
        assertNull(store.getUserModel());
        assertEquals("", byn.getToken());
    }

    /** Clicks the view and returns the class of the screen it started (waiting for a server reply). */
    private static String started(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean click(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

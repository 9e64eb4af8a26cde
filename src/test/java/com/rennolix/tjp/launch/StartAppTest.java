package com.rennolix.tjp.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 1 and 2: the app starts from its launcher to the main screen of the build's channel. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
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
    public void reachesTheMainScreenWithItsTabs() {
        Activity main = StartApp.startToMain(host);
        boolean yz = !ConfigUtils.isBynLogin(RuntimeEnvironment.getApplication())
                && "0".equals(RuntimeEnvironment.getApplication().getString(R.string.login_channel));
        assertEquals(yz ? YzMainActivity.class : MainActivity.class, main.getClass());
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.size() > 0);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        Activity start = host.launch();
        Intent consentIntent = shadowOf(start).peekNextStartedActivity();
        Activity consent = host.next(start);
        consent.findViewById(R.id.cancelBtn).performClick();
        Intent tipsIntent = shadowOf(consent).peekNextStartedActivity();
        Activity tips = host.next(consent);
        tips.findViewById(R.id.cancelBtn).performClick();
        host.returnResult(consent, tips, tipsIntent);
        assertTrue(consent.isFinishing());
        host.returnResult(start, consent, consentIntent);
        assertTrue(start.isFinishing());
    }
}

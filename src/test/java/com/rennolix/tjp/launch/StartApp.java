package com.rennolix.tjp.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.chaohuicai.tjp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): the stand-in servers on loopback, then
 * the app from its launcher, through privacy consent and the first-run guide to the main screen,
 * printing what each screen shows. The channel is the build's (-Pbyn for Biyingniao).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.startServers();
        try {
            show(startToMain(host));
        } finally {
            host.stopServers();
        }
    }

    /** Launcher, consent (agree), guide on a first run; returns the screen the app ends on. */
    public static Activity startToMain(AppHost host) {
        Activity start = show(host.launch());
        Intent consentIntent = shadowOf(start).peekNextStartedActivity();
        Activity consent = show(host.next(start));
        consent.findViewById(R.id.sureBtn).performClick();
        host.returnResult(start, consent, consentIntent);
        host.idle(2000);
        Activity next = host.next(start);
        if (next.findViewById(R.id.myViewPager) != null) {
            ViewPager pager = show(next).findViewById(R.id.myViewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            host.idle(0);
            pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guideBtn).performClick();
            host.idle(0);
            next = host.next(next);
        }
        host.idle(1000);
        return next;
    }

    public static <T extends Activity> T show(T activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppHost.visibleTexts(activity));
        return activity;
    }
}

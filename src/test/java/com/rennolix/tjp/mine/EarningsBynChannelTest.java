package com.rennolix.tjp.mine;

import static com.rennolix.tjp.mine.MineTestSupport.text;
import static com.rennolix.tjp.mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.MyEarningsActivity;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23 on the Biyingniao channel: 我的 → 我的收益 shows the member's figures of user/info. */
@RunWith(RobolectricTestRunner.class)
public class EarningsBynChannelTest {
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
    public void myEarningsShowTheMembersFigures() {
        Activity main = StartApp.startToMain(host);
        AppHost.tab(main, "我的").performClick();
        // Logs in on the screen the tab started; no result is handed back, so the tab is tapped
        // again to show the logged-in page.
        Screens.passwordLogin(host.next(main), "13800000001", "secret1");
        AppHost.tab(main, "我的").performClick();
        waitUntil(() -> main.findViewById(R.id.myEarningsBtn) != null);
        main.findViewById(R.id.myEarningsBtn).performClick();

        Activity earnings = host.next(main);
        assertEquals(MyEarningsActivity.class, earnings.getClass());
        // The reply arrives asynchronously, so the wait is on the balance; the other fields are
        // then read once.
        waitUntil(() -> "12.5".equals(text(earnings, R.id.balanceAmountTv)));
        assertEquals("1.2", text(earnings, R.id.todayPreAmountTv));
        assertEquals("30", text(earnings, R.id.lastMonthSettledTv));
        assertEquals("8", text(earnings, R.id.thisMonthPreTv));
        assertEquals("31", text(earnings, R.id.lastMonthPreTv));
    }
}

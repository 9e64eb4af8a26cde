package com.rennolix.tjp.mine;

import static com.rennolix.tjp.mine.MineTestSupport.text;
import static com.rennolix.tjp.mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.MyEarningsActivity;
import com.rennolix.tjp.biyingniao.Recorder;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
        BiyingniaoSessionManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        host.stopServers();
    }

    @Test
    public void myEarningsShowTheMembersFigures() throws Exception {
        loginAsTheSeededMember();
        Activity main = StartApp.startToMain(host);
        ArrayList<View> mine = new ArrayList<>();
        main.findViewById(R.id.menuLin).findViewsWithText(mine, "我的", View.FIND_VIEWS_WITH_TEXT);
        View tab = mine.get(0);
        while (!(tab.getParent() instanceof RecyclerView)) tab = (View) tab.getParent();
        tab.performClick();
        waitUntil(() -> main.findViewById(R.id.myEarningsBtn) != null);
        main.findViewById(R.id.myEarningsBtn).performClick();

        Activity earnings = host.next(main);
        assertEquals(MyEarningsActivity.class, earnings.getClass());
        waitUntil(() -> "12.5".equals(text(earnings, R.id.balanceAmountTv)));
        assertEquals("1.2", text(earnings, R.id.todayPreAmountTv));
        assertEquals("30", text(earnings, R.id.lastMonthSettledTv));
        assertEquals("8", text(earnings, R.id.thisMonthPreTv));
        assertEquals("31", text(earnings, R.id.lastMonthPreTv));
    }

    /** What the password login stores: the token, then the member of user/info. */
    private static void loginAsTheSeededMember() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder login = new Recorder();
        LoginRequest.getInstance(ctx).loginByPassword("13800000001", "secret1", login);
        BiyingniaoSessionManager.getInstance(ctx).saveToken(login.await().data(BynTokenModelV3.class).getToken());
        Recorder user = new Recorder();
        UserInfoRequest.getInstance(ctx).fetchUserInfo(user);
        BiyingniaoSessionManager.getInstance(ctx).saveUserInfo(user.await().data(BynUserModelV3.class));
    }
}

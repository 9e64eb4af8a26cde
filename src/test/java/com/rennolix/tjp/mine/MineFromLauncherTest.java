package com.rennolix.tjp.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 20 and 22 from the launcher on the Yunzhong channel: a password login, then 我的 shows the member. */
@RunWith(RobolectricTestRunner.class)
public class MineFromLauncherTest {
    private final AppHost host = new AppHost();

    @Before
    public void startServers() throws Exception {
        host.startServers();
    }

    @After
    public void stopServers() {
        host.stopServers();
    }

    /** Logged out, the mine page only says 请登录; a home item that needs a login opens it. */
    @Test
    public void passwordLoginThenTheMineTabShowsTheMember() {
        Activity main = StartApp.startToMain(host);
        host.loginThrough(main, "Members", "13800000001", "alice123");
        AppHost.tab(main, "我的").performClick();
        Screens.until(() -> main.findViewById(R.id.userName) != null
                && "Alice".contentEquals(((TextView) main.findViewById(R.id.userName)).getText()));
        assertEquals("Alice", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("AL101", ((TextView) main.findViewById(R.id.inviteCode)).getText().toString());
    }
}

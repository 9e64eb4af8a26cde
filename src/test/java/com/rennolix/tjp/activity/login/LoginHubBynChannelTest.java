/*
 * One launcher-driven test. AppHost starts the servers, the app opens to its main screen, and
 * tapping the 我的 tab opens LoginActivity. The test then checks the hub's visible labels, the
 * WeChat button, the SMS form's area-code row and the account-login form in that order. The
 * account login must finish the hub and leave a token that the Biyingniao server maps to the typed
 * phone. The servers are started before and stopped after each test.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.fragment.login.LoginUserFragment;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 19 from the launcher: the Biyingniao login hub shows what the app's settings switch on. */
@RunWith(RobolectricTestRunner.class)
public class LoginHubBynChannelTest {
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.startServers();
    }

    @After
    public void stop() {
        host.stopServers();
    }

    @Test
    public void hubOffersTheServedLoginTypesAndTheAccountLoginLogsIn() {
        Activity main = StartApp.startToMain(host);
        AppHost.tab(main, "我的").performClick();
        LoginActivity hub = (LoginActivity) host.next(main);
        assertTrue(AppHost.visibleTexts(hub).containsAll(List.of("验证码登录", "密码登录", "微信登录", "账号登录", "注册")));
        ((CheckBox) hub.findViewById(R.id.checkBox)).setChecked(true);
        hub.findViewById(R.id.weChatBtn).performClick();
        assertEquals("com.tencent.mm", shadowOf(hub).getNextStartedActivity().getComponent().getPackageName());

        // the SMS screen has the area-code row; its right-hand title opens the account login
        hub.findViewById(R.id.msmCodeBtn).performClick();
        View sms = screen(hub, LoginSmsFragment.class);
        assertEquals(View.VISIBLE, sms.findViewById(R.id.clAreaCode).getVisibility());
        // The SMS form's rightText1 title is what leads to LoginUserFragment.
        sms.findViewById(R.id.rightText1).performClick();
        View form = screen(hub, LoginUserFragment.class);
        ((EditText) form.findViewById(R.id.phoneEd)).setText("13800000001");
        ((EditText) form.findViewById(R.id.pwdEd)).setText("secret1");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();

        // Screens.until does not fail on timeout. The token check below is what catches a login
        // that never completes.
        Screens.until(hub::isFinishing);
        assertEquals("13800000001", host.biyingniao.phoneOfToken(BynAccountManager.getInstance(hub).getUserToken()));
    }

    private static View screen(LoginActivity activity, Class<? extends Fragment> type) {
        // A condition that already holds still gets the final idle in Screens.until. That idle
        // commits the pending fragment transaction before the fragments are searched.
        Screens.until(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}

package com.rennolix.tjp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;
import com.rennolix.tjp.yunzhong.fragment.login.YzSmsLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Jobs 20 and 22 from the launcher on the Yunzhong channel: 我的 asks for a login, then shows the member. */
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

    @Test
    public void passwordLoginThenTheMineTabShowsTheMember() {
        Activity main = StartApp.startToMain(host);
        AppHost.tab(main, "我的").performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = host.next(main);
        login.findViewById(R.id.pwdBtn).performClick();
        host.idle(0);
        View form = shown(login, YzSmsLoginFragment.class);
        ((EditText) form.findViewById(R.id.phoneEd)).setText("13800000001");
        ((EditText) form.findViewById(R.id.pwdEd)).setText("alice123");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();
        Screens.until(login::isFinishing);
        host.returnResult(main, login, started);
        AppHost.tab(main, "我的").performClick();
        Screens.until(() -> main.findViewById(R.id.userName) != null
                && "Alice".contentEquals(((TextView) main.findViewById(R.id.userName)).getText()));
        assertEquals("Alice", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("AL101", ((TextView) main.findViewById(R.id.inviteCode)).getText().toString());
    }

    private static View shown(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}

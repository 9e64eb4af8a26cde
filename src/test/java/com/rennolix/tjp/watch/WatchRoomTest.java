package com.rennolix.tjp.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.watch.activity.WatchActivity;
import com.rennolix.tjp.watch.activity.WatchAdvanceActivity;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.activity.WatchPasswordActivity;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class WatchRoomTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static Intent next(android.app.Activity activity) {
        Intent[] found = new Intent[1];
        WatchTestSupport.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    @Test
    public void aLockedRoomOpensByLinkAndItsPasswordLetsTheMemberIn() {
        WatchTestSupport.prepare(server);
        Intent link = new Intent(WatchTestSupport.context(), WatchActivity.class)
                .setData(Uri.parse("tjp://app/liveInfo?roomId=2"));
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, link).setup().get();
        Intent toPassword = next(watch);
        assertEquals(WatchPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        assertEquals(2, ((WatchRoomInfo) toPassword.getSerializableExtra("0")).getRoomId());

        WatchPasswordActivity prompt = Robolectric.buildActivity(WatchPasswordActivity.class, toPassword).setup().get();
        EditText pwd = prompt.findViewById(R.id.pwdEd);
        pwd.setText("0000");
        prompt.findViewById(R.id.sureBtn).performClick();
        WatchTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        pwd.setText(" 1234 ");
        prompt.findViewById(R.id.sureBtn).performClick();
        Intent toRoom = next(prompt);
        assertEquals(WatchInfoActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(2, ((WatchRoomInfo) toRoom.getSerializableExtra("0")).getRoomId());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void aTrailerWhoseStartHasPassedOpensTheRoom() {
        WatchTestSupport.prepare(server);
        WatchRoomInfo trailer = new Gson().fromJson("{\"roomId\":1,\"liveStatus\":2,\"title\":\"Open room\","
                + "\"coverUrl\":\"http://127.0.0.1:18081/c.png\",\"avatarUrl\":\"http://127.0.0.1:18081/a.png\",\"nickname\":\"Bob\"}",
                WatchRoomInfo.class);
        Intent intent = new Intent(WatchTestSupport.context(), WatchAdvanceActivity.class).putExtra("0", trailer);
        WatchAdvanceActivity advance = Robolectric.buildActivity(WatchAdvanceActivity.class, intent).setup().get();
        Intent toRoom = next(advance);
        assertEquals(WatchInfoActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(1, ((WatchRoomInfo) toRoom.getSerializableExtra("0")).getRoomId());
        assertEquals("00", ((android.widget.TextView) advance.findViewById(R.id.countdownSecond)).getText().toString());
    }
}

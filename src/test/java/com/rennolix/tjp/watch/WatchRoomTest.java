/*
 * Walks the watch screens end to end against a local stub server. For the room ids used here, the
 * routing activity starts the trailer, password or live-room screen, and each test then builds
 * that screen from the started intent. next() and enter() hide the asynchronous part by polling
 * the main looper until an activity reports the intent it launched. text() and part() read labels
 * from the activity or from inside one fragment. Every wait goes through WatchTestSupport.waitFor,
 * so replies posted back to the main thread get run.
 */
package com.rennolix.tjp.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.watch.activity.WatchActivity;
import com.rennolix.tjp.watch.activity.WatchAdvanceActivity;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.activity.WatchPasswordActivity;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.watch.fragment.WatchChatSendFragment;
import com.rennolix.tjp.watch.fragment.WatchMemberAwardFragment;
import com.rennolix.tjp.watch.fragment.WatchRewardListFragment;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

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

    /**
     * Polls until the activity has started another one. getNextStartedActivity also removes the
     * intent it returns, so a later call sees the next launch, not the same one. If nothing starts
     * within waitFor's ten seconds, the result is null and the caller's assert fails.
     */
    private static Intent next(android.app.Activity activity) {
        Intent[] found = new Intent[1];
        WatchTestSupport.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Opens a room as ARouter's /watch/activity/WatchActivity does, and returns the screen it starts. */
    private static Intent enter(String roomId) {
        WatchTestSupport.prepare(server);
        // The room id goes in as a String under key "0", unlike the screens below, which receive a
        // WatchRoomInfo under the same key.
        Intent intent = new Intent(WatchTestSupport.context(), WatchActivity.class).putExtra("0", roomId);
        return next(Robolectric.buildActivity(WatchActivity.class, intent).setup().get());
    }

    private static String text(android.app.Activity screen, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View part(FragmentActivity room, Class<? extends Fragment> type, int id) {
        // Takes the first added fragment of the requested type. requireView throws if that
        // fragment has no view yet, and no match at all ends in an AssertionError naming the type.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView().findViewById(id);
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void aTrailerRoomShowsItsStreamerAndCountsDownToItsStart() {
        // The stub server's room "3" is routed to the trailer screen.
        Intent toAdvance = enter("3");
        assertEquals(WatchAdvanceActivity.class.getName(), toAdvance.getComponent().getClassName());
        WatchAdvanceActivity advance = Robolectric.buildActivity(WatchAdvanceActivity.class, toAdvance).setup().get();
        // The countdown is filled only after the room data arrives, so the test waits on the day
        // field before asserting.
        WatchTestSupport.waitFor(() -> "01".equals(text(advance, R.id.countdownDay)));
        assertEquals("01", text(advance, R.id.countdownDay));
        assertEquals("01", text(advance, R.id.countdownHour));
        assertEquals("Bob", text(advance, R.id.userName));
        // Null means the countdown has not run out and the screen has not moved on to the room.
        assertNull(shadowOf(advance).getNextStartedActivity());
    }

    @Test
    public void theLiveRoomShowsItsStreamerSharesItsLinkAndFollowsTheStreamer() {
        WatchInfoActivity room = Robolectric.buildActivity(WatchInfoActivity.class, enter("1")).setup().get();
        assertEquals("Bob", text(room, R.id.userName));
        room.findViewById(R.id.shareBtn).performClick();
        // The share button starts a screen whose extra "0" holds the share model. Only the link
        // prefix is checked, and the value after mid= is left open; assertTrue's first argument is
        // the message, so a failure prints the link.
        String link = ((YzShareModel) next(room).getSerializableExtra("0")).getLink();
        assertTrue(link, link.startsWith("http://127.0.0.1:18081/live/room?room_id=1&i=1&mid="));

        room.findViewById(R.id.followBtn).performClick();
        // The label changes only after the follow request returns, so the test polls for it. The
        // server check then confirms the follow was recorded under the logged-in member's token.
        WatchTestSupport.waitFor(() -> "已关注".equals(text(room, R.id.followBtn)));
        assertEquals("已关注", text(room, R.id.followBtn));
        assertTrue(server.follows(YzDataStore.getInstance(room).getToken(), 102));
    }

    @Test
    public void theLiveRoomsAwardPacketAndGiftPanelsShowTheirData() {
        WatchInfoActivity room = Robolectric.buildActivity(WatchInfoActivity.class, enter("1")).setup().get();
        // Only "Coupon" is waited for; the other labels get no wait of their own, so they must
        // already be on screen when it shows.
        WatchTestSupport.waitFor(() -> AppHost.visibleTexts(room).contains("Coupon"));
        assertTrue(AppHost.visibleTexts(room).containsAll(java.util.Arrays.asList("Coupon", "10", "1.00元")));
        // The claim button lives in the award fragment's view, so it is found through part()
        // rather than the activity.
        TextView claim = (TextView) part(room, WatchMemberAwardFragment.class, R.id.sureBtn);
        claim.performClick();
        WatchTestSupport.waitFor(() -> "已领取".equals(claim.getText().toString()));
        assertEquals("已领取", claim.getText().toString());

        View packet = room.findViewById(R.id.redPacketIv);
        assertEquals(View.VISIBLE, packet.getVisibility());
        packet.performClick();
        // Clicking the packet fetches its amount; the number and its unit sit in separate
        // TextViews.
        WatchTestSupport.waitFor(() -> "1.00".equals(text(room, R.id.moneyTv)));
        assertEquals("元", text(room, R.id.unitTv));

        // The reward button sits in the chat-send fragment and opens the reward-list fragment,
        // whose balance view stays hidden until the balance arrives.
        part(room, WatchChatSendFragment.class, R.id.rewardBtn).performClick();
        TextView balance = (TextView) part(room, WatchRewardListFragment.class, R.id.balanceRb);
        WatchTestSupport.waitFor(() -> balance.getVisibility() == View.VISIBLE);
        // Exact match, including the three leading spaces the screen puts before the text.
        assertEquals("   我当前余额数量12.50", balance.getText().toString());
        assertTrue(AppHost.visibleTexts(room).contains("Flower"));
    }

    @Test
    public void aLockedRoomOpensByLinkAndItsPasswordLetsTheMemberIn() {
        WatchTestSupport.prepare(server);
        Intent link = new Intent(WatchTestSupport.context(), WatchActivity.class)
                .setData(Uri.parse("tjp://app/liveInfo?roomId=2"));
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, link).setup().get();
        Intent toPassword = next(watch);
        assertEquals(WatchPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        // The password screen receives the full room bean, not just the id.
        assertEquals(2, ((WatchRoomInfo) toPassword.getSerializableExtra("0")).getRoomId());

        WatchPasswordActivity prompt = Robolectric.buildActivity(WatchPasswordActivity.class, toPassword).setup().get();
        EditText pwd = prompt.findViewById(R.id.pwdEd);
        pwd.setText("0000");
        prompt.findViewById(R.id.sureBtn).performClick();
        // A wrong password is reported by a toast, and the prompt stays open for another try.
        WatchTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // The test expects the padded entry to be accepted as the correct password.
        pwd.setText(" 1234 ");
        prompt.findViewById(R.id.sureBtn).performClick();
        Intent toRoom = next(prompt);
        assertEquals(WatchInfoActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(2, ((WatchRoomInfo) toRoom.getSerializableExtra("0")).getRoomId());
        // The prompt finishes itself once it hands over to the room.
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void aTrailerWhoseStartHasPassedOpensTheRoom() {
        WatchTestSupport.prepare(server);
        // Built directly rather than through enter(), so the trailer screen receives this bean
        // exactly as given, with image addresses served by the stub server.
        WatchRoomInfo trailer = new Gson().fromJson("{\"roomId\":1,\"liveStatus\":2,\"title\":\"Open room\","
                + "\"coverUrl\":\"http://127.0.0.1:18081/c.png\",\"avatarUrl\":\"http://127.0.0.1:18081/a.png\",\"nickname\":\"Bob\"}",
                WatchRoomInfo.class);
        Intent intent = new Intent(WatchTestSupport.context(), WatchAdvanceActivity.class).putExtra("0", trailer);
        WatchAdvanceActivity advance = Robolectric.buildActivity(WatchAdvanceActivity.class, intent).setup().get();
        Intent toRoom = next(advance);
        assertEquals(WatchInfoActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(1, ((WatchRoomInfo) toRoom.getSerializableExtra("0")).getRoomId());
        // The seconds field reads "00" once the countdown has reached its end.
        assertEquals("00", ((android.widget.TextView) advance.findViewById(R.id.countdownSecond)).getText().toString());
    }
}

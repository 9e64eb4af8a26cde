/*
 * Logs in on a YunzhongServer, opens the short-video screen, and likes, follows and comments on
 * the first video in its list. Each action is checked twice: on the row's label and through the
 * server's records, which likes and follows query with the login token. The comment is also read
 * back through VideoApi.getCommentList with a YzRecorder. Screens.until is used for every wait,
 * because the list and each label change only after a reply is handled.
 */
package com.rennolix.tjp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.api.video.VideoApi;
import com.rennolix.tjp.yunzhong.fragment.video.AllVideoFragment;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.yunzhong.YunzhongServer;

/** Job 31: the short-video screen (nothing in the app starts it: opened without extras), logged in on Yunzhong. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private final YunzhongServer server = new YunzhongServer();

    @Before
    public void start() throws Exception {
        server.start();
        // Robolectric's media player plays any address as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the data store logs out, so the next test starts without this token.
        YzDataStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void likeFollowAndCommentAreStoredAndShown() {
        Screens.loginYz(server, "13800000001");
        // Kept to ask the server whether this login's like and follow were recorded.
        String token = YzDataStore.getInstance(RuntimeEnvironment.getApplication()).getToken();
        Activity screen = Screens.open("com.rennolix.tjp.yunzhong.activity.video.YzShortVideoActivity", new Bundle());
        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        // The pager starts on position 2, and the checks below use the AllVideoFragment found
        // among the short-video fragment's children.
        assertEquals(2, pager.getCurrentItem());
        Fragment page = null;
        // If several children are AllVideoFragment, the last one found is used.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.yzShortVideoFragment)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof AllVideoFragment) page = f;
        }
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waits for an adapter and at least one row, since the list fills only after the server
        // replies.
        Screens.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.memberTv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.likeTv).performClick();
        // The label changes to the liked string once the like reply is handled.
        Screens.until(() -> text(list, R.id.likeTv).equals(screen.getString(R.string.yz_video_liked)));
        assertEquals(screen.getString(R.string.yz_video_liked), text(list, R.id.likeTv));
        // The server's record, queried with the same token, confirms the like reached it.
        assertTrue(server.likes(token, 1));
        list.getChildAt(0).findViewById(R.id.followTv).performClick();
        Screens.until(() -> text(list, R.id.followTv).equals(screen.getString(R.string.yz_video_followed)));
        assertEquals(screen.getString(R.string.yz_video_followed), text(list, R.id.followTv));
        // The server's record, queried with the same token, confirms the follow reached it.
        assertTrue(server.follows(token, 102));

        list.getChildAt(0).findViewById(R.id.commentTv).performClick();
        // The comment screen's start is read right after the click, with no wait; extra "0" holds
        // 1, the same value passed to likes above.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("0", -1));
        // Opened with the intent's own extras, so the comment screen receives what the video
        // screen sent.
        Activity comments = Screens.open(opened.getComponent().getClassName(), opened.getExtras());
        RecyclerView commentList = comments.findViewById(R.id.recyclerView);
        Screens.until(() -> commentList.getAdapter() != null && commentList.getChildCount() > 0);
        // One existing comment before posting.
        assertEquals(1, commentList.getAdapter().getItemCount());
        EditText input = comments.findViewById(R.id.msgEd);
        input.setText("nice tea");
        // onEditorAction with IME_ACTION_SEND submits the comment as the keyboard's send key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.until(() -> text(commentList, R.id.contentTv).equals("nice tea"));
        assertEquals("nice tea", text(commentList, R.id.contentTv));
        // The new comment shows in row 0 and the count goes from one to two.
        assertEquals(2, commentList.getAdapter().getItemCount());
        YzRecorder stored = new YzRecorder();
        // Reads the list back from the server, so the comment is checked as stored and not only as
        // shown.
        VideoApi.getInstance(comments).getCommentList(1, 1, stored);
        assertTrue(stored.await().model.data.contains("nice tea"));
    }

    /**
     * Reads the given TextView from row 0 only, the row every check in this test uses.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}

/*
 * Runs VideoApi calls against one YunzhongServer, which is started once for the class, with a
 * seeded member logged in through a stored token. Each call's outcome is read from a YzRecorder
 * after await. Likes, follows, a blank comment and a call without a token run in one method, so
 * each later step sees the server state the earlier ones left.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.video.VideoApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {
    /**
     * Static, so one server serves the whole class between start and stop.
     */
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void likeFollowAndCommentAreStored() {
        String token = YzRecorder.loginAs(server, "13800000001");
        VideoApi api = VideoApi.getInstance(YzRecorder.context());
        YzRecorder like = new YzRecorder();
        // The like has no assertion of its own; awaiting it makes sure it is stored before the
        // video list is read below.
        api.likeVideo(1, like);
        like.await();
        YzRecorder follow = new YzRecorder();
        api.followMember(102, 1, follow);
        follow.await();
        assertTrue(server.follows(token, 102));

        YzRecorder followed = new YzRecorder();
        api.getVideoList(1, "is_follow", followed);
        // The first entry of the is_follow list must carry member_like 1, which is the like made
        // above.
        assertEquals(1, followed.await().data().getAsJsonObject("list").getAsJsonArray("data").get(0).getAsJsonObject().get("member_like").getAsInt());

        YzRecorder empty = new YzRecorder();
        // A comment of a single space is refused through onFailure with code 0 and 请输入内容.
        api.sendComment(1, " ", empty);
        assertTrue(empty.await().events.contains("failure 0 请输入内容"));

        // An empty token means no login. The store comes from getInstance, so later code that
        // reads it sees the empty token as well.
        com.rennolix.tjp.yunzhong.prefs.YzDataStore.getInstance(YzRecorder.context()).setToken("");
        YzRecorder loggedOut = new YzRecorder();
        api.getCommentList(1, 1, loggedOut);
        assertTrue(loggedOut.await().events.contains("token invalid"));
    }
}

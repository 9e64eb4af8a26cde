/*
 * Checks two YzApiRequest rules on the YunzhongServer with a seeded member logged in. Room 2 needs
 * its password and rejects a wrong one, and a red packet can be received only once. The second
 * rule depends on the server keeping its records between calls, which holds because one static
 * server runs for the whole class.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class YzApiRequestTest {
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
    public void lockedRoomNeedsItsPasswordAndAPacketIsTakenOnce() {
        YzRecorder.loginAs(server, "13800000001");
        YzApiRequest api = YzApiRequest.getInstance(YzRecorder.context());
        YzRecorder locked = new YzRecorder();
        // An empty password does not fail the call; the server answers with accessStatus 3 in the
        // data.
        api.getRoomInfo(2, "", locked);
        assertEquals(3, locked.await().data().get("accessStatus").getAsInt());

        YzRecorder wrong = new YzRecorder();
        // A wrong password arrives through onError, not onFailure, and the recorder keeps those
        // apart as "error" and "failure" events.
        api.getRoomInfo(2, "0000", wrong);
        assertTrue(wrong.await().events.contains("error 0 密码错误"));

        YzRecorder first = new YzRecorder();
        api.receiveRedPacket(1, 1, first);
        assertTrue(first.await().events.contains("success"));
        YzRecorder again = new YzRecorder();
        // These are the same arguments as the first claim, so the server's record of that claim
        // makes this one fail with code 0 and 已领取过.
        api.receiveRedPacket(1, 1, again);
        assertTrue(again.await().events.contains("failure 0 已领取过"));
    }
}

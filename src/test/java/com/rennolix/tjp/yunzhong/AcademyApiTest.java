/*
 * Logs in a member, then checks the academy API against the stub server. The essay index groups
 * essays under categories, and the content call returns matching entries. Each call reports to its
 * own YzRecorder, whose await() result is read as JSON.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.academy.AcademyApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class AcademyApiTest {
    /**
     * Started once for the class and stopped after its last test.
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
    public void categoriesCarryTheirEssays() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder index = new YzRecorder();
        AcademyApi.getInstance(YzRecorder.context()).getEssayList(1, index);
        // The first category's content array must hold exactly two essays.
        assertEquals(2, index.await().data().getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("content").size());

        YzRecorder content = new YzRecorder();
        AcademyApi.getInstance(YzRecorder.context()).fetchAcademyContent(1, 2, content);
        // Only the first entry's title is checked.
        assertEquals("Teams", content.await().data().getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
    }
}

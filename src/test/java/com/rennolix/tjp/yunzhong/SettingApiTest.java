/*
 * Reads the setting ratio and checks the app-version call from both sides. An older version code
 * gets the newer version back, and the current code is refused as already the latest.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.setting.SettingApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class SettingApiTest {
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
    public void ratioAndAppVersion() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder ratio = new YzRecorder();
        SettingApi.getInstance(YzRecorder.context()).getSetting(ratio);
        // A delta of 0 demands exactly 0.5.
        assertEquals(0.5, ratio.await().data().get("ratio").getAsDouble(), 0);

        YzRecorder old = new YzRecorder();
        // Version 1 is below the stub's version 2, so the reply carries version_code 2.
        SettingApi.getInstance(YzRecorder.context()).checkAppVersion("tjp", 1, old);
        assertEquals(2, old.await().data().get("version_code").getAsInt());

        YzRecorder latest = new YzRecorder();
        SettingApi.getInstance(YzRecorder.context()).checkAppVersion("tjp", 2, latest);
        // Version 2 equals the stub's latest, so the call ends in error and fail with code 0, then
        // finish.
        assertEquals(Arrays.asList("error 0 已是最新版本", "fail 0 已是最新版本", "finish"), latest.await().events);
    }
}

/*
 * Tests MemberApi against the stub server. It covers the member index with a valid token, a
 * refusal with a stale one, and two overlapping requests whose replies must each reach their own
 * callback. A reset code that needs a correct captcha answer is checked last.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.client.MemberApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class MemberApiTest {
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
    public void memberIndexWithTokenAndRefusalWithoutOneStillFinishes() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder index = new YzRecorder();
        MemberApi.getInstance(YzRecorder.context()).getMemberIndex(index);
        assertEquals("AL101", index.await().data().get("recommend_code").getAsString());

        // A token the stub does not recognise; the refusal carries code -1.
        com.rennolix.tjp.yunzhong.prefs.YzDataStore.getInstance(YzRecorder.context()).setToken("stale");
        YzRecorder refused = new YzRecorder();
        MemberApi.getInstance(YzRecorder.context()).getDividend(refused);
        // Only error and fail fire here, with no failure hook, and finish still arrives after the
        // refusal.
        assertEquals(Arrays.asList("error -1 请登录", "fail -1 请登录", "finish"), refused.await().events);
    }

    /** The login screen sends the push report while the member index is still on its way. */
    @Test
    public void eachReplyReachesTheCallbackOfItsOwnRequest() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder index = new YzRecorder();
        YzRecorder push = new YzRecorder();
        // Both requests are in flight at once, the index call first and the push report second.
        MemberApi.getInstance(YzRecorder.context()).getMemberIndex(index);
        MemberApi.getInstance(YzRecorder.context()).login("reg-1", push);
        // Waiting on the later request first means a swapped reply would show up as wrong data or
        // events in either recorder.
        push.await();
        assertEquals("AL101", index.await().data().get("recommend_code").getAsString());
        assertEquals(Arrays.asList("success", "finish"), index.events);
        assertEquals(Arrays.asList("success", "finish"), push.events);
        // model.data is the raw reply body, here an empty JSON array.
        assertEquals("[]", push.model.data);
    }

    @Test
    public void resetCodeNeedsTheRightCaptcha() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder captcha = new YzRecorder();
        MemberApi.getInstance(YzRecorder.context()).getCaptcha(captcha);
        // The key ties the later answer to this captcha.
        String key = captcha.await().data().getAsJsonObject("captcha").get("key").getAsString();

        YzRecorder wrong = new YzRecorder();
        // "zz" is a wrong answer, refused with code 0.
        MemberApi.getInstance(YzRecorder.context()).sendResetCode("13800000001", "zz", key, wrong);
        assertTrue(wrong.await().events.contains("fail 0 图形验证码错误"));

        YzRecorder captcha2 = new YzRecorder();
        // A fresh captcha for the retry; lastCaptchaAnswer() is read after it, so it answers this
        // second key.
        MemberApi.getInstance(YzRecorder.context()).getCaptcha(captcha2);
        String key2 = captcha2.await().data().getAsJsonObject("captcha").get("key").getAsString();
        YzRecorder sent = new YzRecorder();
        MemberApi.getInstance(YzRecorder.context()).sendResetCode("13800000001", server.lastCaptchaAnswer(), key2, sent);
        assertEquals(Arrays.asList("success", "finish"), sent.await().events);
        // The reset code the server sent has six characters.
        assertEquals(6, server.lastSmsCode().length());
    }
}

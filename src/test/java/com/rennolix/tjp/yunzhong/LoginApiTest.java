/*
 * Exercises LoginApi and RegisterApi against the stub server. It covers a password login, an
 * account login with a wrong password, and an SMS-code login that only works with the code the
 * server last sent. Each recorder's event list captures which callbacks fired and in what order.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.login.LoginApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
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
    public void passwordLoginGivesTokenAndWrongPasswordReachesErrorHooks() {
        LoginApi api = LoginApi.getInstance(YzRecorder.context());
        YzRecorder ok = new YzRecorder();
        api.loginByMobilePassword("13800000001", "alice123", 1, ok);
        // Exactly success then finish; no error hook fires on a good login.
        assertEquals(Arrays.asList("success", "finish"), ok.await().events);
        assertEquals("101", ok.data().get("uid").getAsString());

        YzRecorder wrong = new YzRecorder();
        api.loginWithAccount("alice", "nope", 1, wrong);
        // The refusal runs all three error hooks (error, fail, then failure), each with code 0 and
        // the server message, before finish.
        assertEquals(Arrays.asList("error 0 密码错误", "fail 0 密码错误", "failure 0 密码错误", "finish"), wrong.await().events);
    }

    @Test
    public void smsLoginNeedsTheCodeSent() {
        YzRecorder sent = new YzRecorder();
        // Sends a code first so that server.lastSmsCode() has a value to read.
        RegisterApi.getInstance(YzRecorder.context()).sendDefaultCode("13800000002", sent);
        assertTrue(sent.await().events.contains("success"));

        YzRecorder bad = new YzRecorder();
        // Prefixing "x" gives a code that cannot match the one just sent.
        LoginApi.getInstance(YzRecorder.context()).loginByMobileCode("13800000002", "x" + server.lastSmsCode(), 2, bad);
        assertTrue(bad.await().events.contains("fail 0 验证码错误"));

        YzRecorder good = new YzRecorder();
        LoginApi.getInstance(YzRecorder.context()).loginByMobileCode("13800000002", server.lastSmsCode(), 2, good);
        assertEquals(1, good.await().data().get("first_login").getAsInt());
    }
}

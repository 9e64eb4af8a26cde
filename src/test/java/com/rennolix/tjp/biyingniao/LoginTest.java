/*
 * Robolectric tests that drive the Biyingniao login and user-info requests against a stub server,
 * which is started before each test and stopped after it. Each request reports to a Recorder, and
 * the test calls await on it to pump the main looper until the request finishes. The token from a
 * login is then saved through BiyingniaoSessionManager, and later requests such as fetchUserInfo
 * read it from there. The shared loginByPassword helper logs in the seeded member and stores the
 * token, so other tests can start from a logged-in session; it needs a running stub server.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.biyingniao.BynStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BynStubServer server;
    /**
     * The Robolectric application; every request and session singleton is fetched through it with
     * getInstance(ctx).
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    /** Logs the seeded member in as the password screen does and keeps the token in the session. */
    static void loginByPassword(Context ctx) throws Exception {
        Recorder login = new Recorder();
        LoginRequest.getInstance(ctx).loginByPassword("13800000001", "secret1", login);
        // await fails the test if no onFinish arrives within ten seconds; the token is parsed from
        // the success model's data JSON before it is stored.
        BiyingniaoSessionManager.getInstance(ctx).saveToken(login.await().data(BynTokenModelV3.class).getToken());
    }

    @Test
    public void smsLoginStoresTheTokenAndFetchesTheUser() throws Exception {
        Recorder send = new Recorder();
        // The code must be sent first so that the server has one to check and can report it
        // through lastSmsCode.
        DataRequest.getInstance(ctx).sendSmsCode("13900000002", send);
        send.await();
        Recorder wrong = new Recorder();
        LoginRequest.getInstance(ctx).loginBySms("86", "13900000002", "x", wrong);
        // A wrong code arrives through onError, and 1002 is the code the server uses for it.
        assertEquals(1002, wrong.await().code);

        Recorder login = new Recorder();
        // lastSmsCode is the code the stub issued for the send above, so this login is expected to
        // succeed.
        LoginRequest.getInstance(ctx).loginBySms("86", "13900000002", server.lastSmsCode(), login);
        String token = login.await().data(BynTokenModelV3.class).getToken();
        BiyingniaoSessionManager.getInstance(ctx).saveToken(token);
        // The token saved through the session manager is what the account manager reads back, so
        // both views of the session agree.
        assertEquals(token, BynAccountManager.getInstance(ctx).getUserToken());
        // The server maps the token back to the phone number it was issued for, which proves the
        // token belongs to this member.
        assertEquals("13900000002", server.phoneOfToken(token));

        Recorder user = new Recorder();
        // fetchUserInfo takes no token argument; it relies on the token saved above.
        UserInfoRequest.getInstance(ctx).fetchUserInfo(user);
        BynUserModelV3 model = user.await().data(BynUserModelV3.class);
        BiyingniaoSessionManager.getInstance(ctx).saveUserInfo(model);
        // The stored user model must round-trip with the same id that the server returned.
        assertEquals(model.getId(), BiyingniaoSessionManager.getInstance(ctx).getUserModel().getId());
    }

    @Test
    public void passwordLoginAndBadPassword() throws Exception {
        Recorder bad = new Recorder();
        LoginRequest.getInstance(ctx).loginByPassword("13800000001", "wrong", bad);
        // A wrong password is reported with this message.
        assertEquals("wrong account or password", bad.await().msg);
        // No success callback may fire alongside the error.
        assertFalse(bad.events.contains("success"));

        loginByPassword(ctx);
        assertEquals("13800000001", server.phoneOfToken(BiyingniaoSessionManager.getInstance(ctx).getToken()));
        // Clearing the session drops the token, so the user-info request that follows must report
        // onNeedLogin.
        BiyingniaoSessionManager.getInstance(ctx).clear();
        Recorder user = new Recorder();
        UserInfoRequest.getInstance(ctx).fetchUserInfo(user);
        assertTrue(user.await().events.contains("needLogin"));
    }
}

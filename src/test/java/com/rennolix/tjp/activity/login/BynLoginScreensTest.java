/*
 * Robolectric tests that drive LoginActivity's password, SMS (with area-code picker), registration
 * and forgotten-password forms against a BynStubServer started afresh for each test. Each test
 * then asks the server which phone owns the token that BynAccountManager stored. Before every
 * test, the shared YzDataStore has its SMS, mobile and register settings set to 1 and its area
 * code reset to 0. Afterwards the server is stopped, the area code is reset again and the
 * Biyingniao session is cleared, so one test's token cannot carry into the next. Forms are found
 * with screen(), filled with type() and awaited with until(), which fails if its condition is
 * still false after ten seconds.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.Recorder;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.prefs.account.BynAccountManager;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.fragment.login.ForgetPasswordFragment;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.fragment.login.PasswordLoginFragment;
import com.rennolix.tjp.fragment.register.RegisterFragment;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.biyingniao.BynStubServer;

/** Job 19: the Biyingniao login hub and its password, SMS (with area-code picker) and sign-up screens. */
@RunWith(RobolectricTestRunner.class)
public class BynLoginScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BynStubServer server;

    @Before
    public void start() throws Exception {
        server = BynStubServer.start();
        YzDataStore settings = YzDataStore.getInstance(ctx);
        // YzDataStore values outlive a single test, so each setting is written here rather than
        // left to whatever an earlier test stored.
        settings.setLoginTypeSms(1);
        settings.setLoginTypeMobile(1);
        settings.setRegisterType(1);
        settings.setAreaCode(0);
    }

    @After
    public void stop() {
        server.stop();
        // Undoes the area code 1 that smsLoginWithAnAreaCodeFromThePicker sets. Clearing the
        // session means the next test starts with no token.
        YzDataStore.getInstance(ctx).setAreaCode(0);
        BiyingniaoSessionManager.getInstance(ctx).clear();
    }

    @Test
    public void passwordLoginStoresTheTokenAndClosesWithOk() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.pwdBtn).performClick();
        // screen() idles the main looper first, so the transaction queued by the pwdBtn click has
        // already shown the fragment.
        View form = screen(activity, PasswordLoginFragment.class);
        type(form, R.id.phoneEd, "13800000001");
        type(form, R.id.pwdEd, "secret1");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();

        // If the activity does not finish within ten seconds, until fails the test. After that,
        // the result must be RESULT_OK and the stored token must map back on the server to the
        // typed phone.
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000001", server.phoneOfToken(BynAccountManager.getInstance(ctx).getUserToken()));
    }

    @Test
    public void smsLoginWithAnAreaCodeFromThePicker() throws Exception {
        // Written before the activity is built, because the test expects the SMS form to use the
        // area-code setting when it is created.
        YzDataStore.getInstance(ctx).setAreaCode(1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.msmCodeBtn).performClick();
        View form = screen(activity, LoginSmsFragment.class);

        form.findViewById(R.id.clAreaCode).performClick();
        // The picker is only recorded as started, not launched, so it is built by hand from the
        // recorded intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        AreaCodeDialogActivity picker = Robolectric.buildActivity(AreaCodeDialogActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler);
        // A RecyclerView binds no rows until it is measured and laid out. The fixed 480x800 size
        // gives it room to bind position 1, so that row has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.OK).performClick();
        // After OK, the form's area-code field must show the code of the second entry in the list.
        assertEquals("852", ((TextView) form.findViewById(R.id.etAreaCode)).getText().toString());

        type(form, R.id.phoneEd, "13900000009");
        form.findViewById(R.id.smsCodeTime).performClick();
        // The disabled send button is taken as the sign that the send request has gone through, so
        // lastSmsCode() is read only after that.
        until(() -> !form.findViewById(R.id.smsCodeTime).isEnabled());
        type(form, R.id.msmCodeEd, server.lastSmsCode());
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();

        until(activity::isFinishing);
        assertEquals("13900000009", server.phoneOfToken(BynAccountManager.getInstance(ctx).getUserToken()));
    }

    @Test
    public void registerSendsTheCodeAndTheInvitationCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.registerBtn).performClick();
        View form = screen(activity, RegisterFragment.class);
        type(form, R.id.phoneEd, "13900000010");
        form.findViewById(R.id.smsCodeTime).performClick();
        until(() -> !form.findViewById(R.id.smsCodeTime).isEnabled());
        type(form, R.id.msmCodeEd, server.lastSmsCode());
        type(form, R.id.inviteCodeEd, "R7");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.registerBtn).performClick();

        // Registration is awaited through a non-empty stored token rather than the activity
        // finishing. The server must then map that token to the new phone and record R7 as its
        // invitation code.
        until(() -> !BynAccountManager.getInstance(ctx).getUserToken().isEmpty());
        assertEquals("13900000010", server.phoneOfToken(BynAccountManager.getInstance(ctx).getUserToken()));
        assertEquals("R7", server.invitedBy("13900000010"));
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.pwdBtn).performClick();
        screen(activity, PasswordLoginFragment.class).findViewById(R.id.forgetPwdBtn).performClick();
        View form = screen(activity, ForgetPasswordFragment.class);
        // the screen sends the code only on the Biyingniao build (byn_login), so it is sent here
        DataRequest.getInstance(ctx).sendSmsCode("13800000001", new Recorder());
        // The Recorder is not awaited here. The server having a code is what shows the send went
        // through.
        until(() -> server.lastSmsCode() != null);
        type(form, R.id.phoneEd, "13800000001");
        type(form, R.id.msmCodeEd, server.lastSmsCode());
        type(form, R.id.pwdEd, "secret2");
        form.findViewById(R.id.sureBtn).performClick();

        // The toast is the only sign of success the form gives. The new password is then proven by
        // logging in with it directly through LoginRequest.
        until(() -> "password set".equals(ShadowToast.getTextOfLatestToast()));
        Recorder login = new Recorder();
        LoginRequest.getInstance(ctx).loginByPassword("13800000001", "secret2", login);
        // await() blocks until the request has reported. The recorded events must include
        // "success".
        assertTrue(login.await().events.contains("success"));
    }

    /** The view of the login screen of this type, once the pending transaction has shown it. */
    private static View screen(LoginActivity activity, Class<? extends Fragment> type) {
        // Only one idle is done. A fragment that is still not attached after it fails at once with
        // an AssertionError naming the type.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Same ten-second deadline and 5 ms polling as Screens.until. Unlike that helper, it asserts
     * the condition at the end, so a timeout fails here rather than in a later check.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}

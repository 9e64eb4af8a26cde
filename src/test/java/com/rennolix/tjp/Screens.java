/*
 * Helpers for Robolectric tests that build app activities from a class name, put a Yunzhong
 * session straight into YzDataStore, fill in and submit the password login form, and run the main
 * looper until a condition holds. open builds on type, so Fresco is set up before any screen is
 * created. passwordLogin ends by calling until, so it returns only after the main looper has been
 * run.
 */
package com.rennolix.tjp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.rennolix.tjp.fragment.login.PasswordLoginFragment;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.yunzhong.YunzhongServer;

/** Opens app screens by name and waits for replies. */
public final class Screens {
    private Screens() {
    }

    /**
     * Fresco is initialised on the application only if it has not been yet, so repeated lookups
     * leave it alone. A name that cannot be loaded fails the test with an AssertionError that
     * carries the name, rather than a checked exception.
     */
    public static Class<?> type(String name) {
        if (!Fresco.hasBeenInitialized()) {
            MyApp.initFresco(RuntimeEnvironment.getApplication());
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String name, Bundle extras) {
        // The cast is unchecked. The caller must pass the name of an Activity subclass matching T.
        Class<T> cls = (Class<T>) type(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned, so its views can be found and clicked at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs the seeded Yunzhong account with this mobile in, as the login screens would. */
    public static void loginYz(YunzhongServer server, String mobile) {
        YzDataStore store = YzDataStore.getInstance(RuntimeEnvironment.getApplication());
        store.setToken(server.tokenFor(mobile));
        // The user JSON has only the phone field, so every other field of YzUserModel is left as
        // Gson leaves absent fields.
        store.setUser(new Gson().fromJson("{\"phone\":\"" + mobile + "\"}", YzUserModel.class));
    }

    /** Logs in on the login screen's password form (either channel), as a person types it, and waits until it closes. */
    public static void passwordLogin(Activity login, String mobile, String password) {
        login.findViewById(R.id.pwdBtn).performClick();
        // The click only queues a fragment transaction. Idling the main looper commits it, so the
        // PasswordLoginFragment and its view exist before the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // If several PasswordLoginFragment instances are attached, the last one in the list is
        // used.
        for (Fragment f : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordLoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.phoneEd)).setText(mobile);
        ((EditText) form.findViewById(R.id.pwdEd)).setText(password);
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.loginBtn).performClick();
        // until gives up after ten seconds without failing. A login that never finishes the
        // activity therefore shows up only in the caller's own checks.
        until(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (replies from the stand-in servers arrive on it). */
    public static void until(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time. Each pass idles the main looper and
        // sleeps 5 ms. Reaching the deadline just ends the loop; it does not fail.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final check left queued. It runs even when the condition
        // already held on entry, so until(() -> true) is a single idle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.rennolix.tjp.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennolix.tjp.MyApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Hosts a tab fragment as the main screen does, and waits on the main looper for the server. */
public class MineTestSupport {
    public static class Host extends FragmentActivity {
        /**
         * Set in onCreate; it is valid only after the activity is created, which host() ensures by
         * calling setup() first.
         */
        int containerId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            containerId = View.generateViewId();
            container.setId(containerId);
            setContentView(container);
        }
    }

    /** The images of the mine and poster pages need Fresco, which the app starts in MyApp. */
    public static void fresco() {
        // The check avoids a second initialization when several test classes start Fresco in the
        // same JVM.
        if (!Fresco.hasBeenInitialized()) {
            MyApp.initFresco(RuntimeEnvironment.getApplication());
        }
    }

    public static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host()
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fragment).commitNow();
        return host;
    }

    public static void waitUntil(BooleanSupplier done) {
        // Gives up after ten seconds of wall-clock time and throws an AssertionError, so a reply
        // that never comes fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round runs the posted main-looper work, then sleeps 5 ms so that server replies
            // on other threads can post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the id is absent, so waits can poll a view that is not inflated yet.
        return view == null ? null : view.getText().toString();
    }
}

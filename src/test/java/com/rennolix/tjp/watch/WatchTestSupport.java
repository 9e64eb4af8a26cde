/*
 * Tests call prepare() before building any screen. They then use waitFor() wherever a result comes
 * back from a background request and is posted to the main thread.
 */
package com.rennolix.tjp.watch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.yunzhong.YunzhongServer;

/** Login, Fresco and a main-looper wait shared by the live-room tests. */
final class WatchTestSupport {
    private WatchTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void prepare(YunzhongServer server) {
        // Guarded so that repeated prepare() calls across tests set up Fresco only the first time.
        if (!Fresco.hasBeenInitialized()) {
            MyApp.initFresco(context());
        }
        // Stores a token the stub server issues for a fixed member, so the screens make their
        // requests as that member.
        YzDataStore.getInstance(context()).setToken(server.tokenFor("13800000001"));
    }

    static void waitFor(BooleanSupplier done) {
        // Ten-second deadline. On timeout the method returns quietly and the caller's own assert
        // reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper, where callbacks from background requests land;
            // the short sleep lets those threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Shared set-up for the goods tests. prepare initialises Fresco at most once and, when asked, logs
 * PHONE in by password and stores the token. openDetail starts GoodsInfoActivity with the extras a
 * list tap uses and waits for the given title. waitFor drives the main looper until a condition
 * holds or ten seconds pass. Tests call prepare before openDetail, so Fresco is ready and any
 * session is saved before the detail screen starts its requests.
 */
package com.rennolix.tjp.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.biyingniao.Recorder;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, Fresco and a main-looper wait shared by the goods screen tests. */
final class GoodsTestSupport {
    /**
     * The account every goods test logs in as. GoodsDetailTest also reads the server's favourites
     * by it.
     */
    static final String PHONE = "13800000001";

    private GoodsTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void prepare(boolean login) throws Exception {
        // Fresco is set up only when it has not been initialised yet.
        if (!Fresco.hasBeenInitialized()) {
            MyApp.initFresco(context());
        }
        if (login) {
            Recorder r = new Recorder();
            LoginRequest.getInstance(context()).loginByPassword(PHONE, "secret1", r);
            // await blocks until the login callback arrives. The token is then saved in the
            // session manager, so the detail screens send their requests as this user.
            BiyingniaoSessionManager.getInstance(context()).saveToken(r.await().data(BynTokenModelV3.class).getToken());
        }
    }

    /** The goods detail as a list tap opens it: "0" platform type, "1" item id. */
    static GoodsInfoActivity openDetail(int type, String itemId, String title) throws InterruptedException {
        Intent intent = new Intent(context(), GoodsInfoActivity.class).putExtra("0", type).putExtra("1", itemId);
        GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        // Returns only once the title view shows the expected title, meaning the detail has loaded
        // from the stub.
        waitFor(() -> {
            TextView titleView = activity.findViewById(R.id.titleTextView);
            return titleView != null && title.equals(titleView.getText().toString());
        });
        return activity;
    }

    /**
     * Polls for up to 10000 ms. Each round idles the main looper, so callbacks posted from network
     * threads run, then sleeps 5 ms. If the condition holds after about 40 ms, the method returns
     * after roughly eight rounds. On timeout, the final check fails the test with the given
     * message.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("screen did not get there", done.getAsBoolean());
    }
}

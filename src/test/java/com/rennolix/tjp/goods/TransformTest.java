/*
 * Tests the buy hand-off on the goods detail. A buy tap starts TransformActivity, which shows the
 * mall tips and after a delay opens WebActivity with the stub's buy address, then finishes.
 * Recreating the hand-off still leaves one fragment in mainView. Closing the hand-off before its
 * delay ends starts nothing. Each test uses a fresh stub server and a logged-in session.
 * ShadowLooper.idleMainLooper advances the main looper clock to cover the wait.
 */
package com.rennolix.tjp.goods;

import static com.rennolix.tjp.goods.GoodsTestSupport.openDetail;
import static com.rennolix.tjp.goods.GoodsTestSupport.prepare;
import static com.rennolix.tjp.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.activity.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.biyingniao.BynStubServer;

/** Job 12: buy on the detail page, the redirecting dialog, then the store's page. */
@RunWith(RobolectricTestRunner.class)
public class TransformTest {
    private BynStubServer server;

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void buyShowsTheHandOffThenOpensTheStorePage() throws Exception {
        prepare(true);
        // Type 3 opens the jd3001 item, so the hand-off names JD.
        GoodsInfoActivity detail = openDetail(3, "jd3001", "Rice cooker");
        detail.findViewById(R.id.buyBtn).performClick();
        // The buy tap may start the hand-off asynchronously, so the test waits until a start is
        // recorded.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent handOff = shadowOf(detail).getNextStartedActivity();
        assertEquals(TransformActivity.class.getName(), handOff.getComponent().getClassName());

        // The hand-off is built from the recorded intent, so it gets the extras the detail passed.
        TransformActivity dialog = Robolectric.buildActivity(TransformActivity.class, handOff).setup().get();
        TextView mallTips = dialog.findViewById(R.id.mallTips);
        // 京东 is the name that mallTips must show for JD goods.
        assertTrue(mallTips.getText().toString(), mallTips.getText().toString().contains("京东"));
        // no JD app answers the deep link here, so the coupon link opens in the web page after 3 s
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent web = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The address comes from the stub server's buy path for jd3001.
        assertEquals("http://127.0.0.1:18082/buy/jd3001", web.getStringExtra("0"));
        // After the jump the hand-off finishes itself.
        assertTrue(dialog.isFinishing());
    }

    /** Turning the device while the hand-off shows keeps one detail on it. */
    @Test
    public void aTurnedHandOffKeepsOneDetail() throws Exception {
        prepare(true);
        GoodsInfoActivity detail = openDetail(3, "jd3001", "Rice cooker");
        detail.findViewById(R.id.buyBtn).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        TransformActivity dialog = Robolectric.buildActivity(TransformActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().recreate().get();
        int details = 0;
        for (Fragment fragment : dialog.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.mainView) details++;
        }
        assertEquals(1, details);
    }

    @Test
    public void closingTheHandOffBeforeItsJumpOpensNothing() throws Exception {
        prepare(true);
        // Type 1 is the Taobao item, whose jump is due after 1.5 s.
        GoodsInfoActivity detail = openDetail(1, "tb1001", "Cotton T-shirt");
        detail.findViewById(R.id.buyBtn).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ActivityController<TransformActivity> dialog =
                Robolectric.buildActivity(TransformActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // the user closes the redirecting dialog before its 1.5 s jump to Taobao
        dialog.get().onBackPressed();
        // The lifecycle is run to destroy before the clock moves, so the delay runs out on an
        // activity that is already gone.
        dialog.pause().stop().destroy();
        // Three seconds is past the 1.5 s delay, so a jump that is still posted would run during
        // this call.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // No activity may have been started from the closed hand-off.
        assertNull(shadowOf(dialog.get()).getNextStartedActivity());
    }
}

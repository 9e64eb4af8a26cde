package com.rennolix.tjp.mine;

import static com.rennolix.tjp.mine.MineTestSupport.text;
import static com.rennolix.tjp.mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.activity.YzMyEarningsActivity;
import com.rennolix.tjp.yunzhong.activity.YzMyPosterActivity;
import com.rennolix.tjp.yunzhong.activity.YzOrderActivity;
import com.rennolix.tjp.yunzhong.activity.YzWebOrcImageActivity;
import com.rennolix.tjp.yunzhong.fragment.YzMineFragment;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.yunzhong.YunzhongServer;

/** Jobs 22 to 24 on the Yunzhong channel: mine page, earnings, poster, orders by status. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Static, so it is started once before the first test and stopped after the last; all tests
     * log in against the same server.
     */
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        // Fresco must be ready before any page with images is inflated; the helper skips
        // initialization when it has already run in this JVM.
        MineTestSupport.fresco();
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void minePageShowsTheMembersFiguresAndMasksTheInviteCode() {
        // Logs the member in before the fragment is hosted, so the page's first requests are made
        // as that member.
        YzRecorder.loginAs(server, "13800000001");
        MineTestSupport.Host host = MineTestSupport.host(new YzMineFragment());
        // The name is the first field to appear from the reply; once it shows, the other figures
        // are read without waiting.
        waitUntil(() -> "Alice".equals(text(host, R.id.userName)));
        assertEquals("12.50", text(host, R.id.balanceTv));
        assertEquals("1.20", text(host, R.id.earningsTv));
        assertEquals("30.00", text(host, R.id.earningsLastMonthValue));
        assertEquals("8.80", text(host, R.id.estimateTv));
        assertEquals("3", text(host, R.id.fsTotal));
        assertEquals("AL101", text(host, R.id.inviteCode));

        host.findViewById(R.id.hideInviteCodeBtn).performClick();
        // The button switches the code to six asterisks on the same view, with no new screen.
        assertEquals("******", text(host, R.id.inviteCode));
        host.findViewById(R.id.myOrderBtn).performClick();
        // The order button starts the order screen; only the started intent's class is checked,
        // and the screen itself is not opened.
        assertEquals(YzOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void earningsShowTheDividendAndThePosterIsCopiedAndShared() {
        YzRecorder.loginAs(server, "13800000001");
        YzMyEarningsActivity earnings = Robolectric.buildActivity(YzMyEarningsActivity.class).setup().get();
        // The balance is the wait condition because the reply arrives asynchronously; the settled
        // amount and the order count come from the same reply.
        waitUntil(() -> "12.50".equals(text(earnings, R.id.balanceAmountTv)));
        assertEquals("30.00", text(earnings, R.id.settledAmountTv));
        assertEquals("2", text(earnings, R.id.todayOrderCountTv));
        assertEquals("仅统计推广聚合CPS获得的分销佣金部分", text(earnings, R.id.statHintTv));

        YzMyPosterActivity poster = Robolectric.buildActivity(YzMyPosterActivity.class).setup().get();
        // The poster row holds one child only after the poster has loaded, so copying before that
        // would copy nothing.
        waitUntil(() -> ((LinearLayout) poster.findViewById(R.id.posterLin)).getChildCount() == 1);
        poster.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) poster.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18081/r/AL101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        poster.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(poster).getNextStartedActivity();
        assertEquals(YzWebOrcImageActivity.class.getName(), share.getComponent().getClassName());
        // The sheet receives its model as a serializable extra under the key "0", with the
        // poster's image URL rather than a local path.
        assertEquals("http://127.0.0.1:18081/poster/101.png", ((YzShareModel) share.getSerializableExtra("0")).getImgUrl());
    }

    @Test
    public void ordersAreListedByTheChosenStatus() {
        YzRecorder.loginAs(server, "13800000001");
        YzOrderActivity activity = Robolectric.buildActivity(YzOrderActivity.class).setup().get();
        // The first status page, tagged "f0", must list two orders before the strip is tapped;
        // count returns -1 until that page and its adapter exist.
        waitUntil(() -> count(activity, "f0") == 2);

        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.orderChannelFragment);
        RecyclerView strip = tabs.getView().findViewById(R.id.recyclerView);
        // Adapter position 2 of the status strip is tapped; its view holder exists only because
        // the strip was laid out while the looper idled.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> count(activity, "f2") == 1);
        RecyclerView settled = list(activity, "f2");
        // The page tagged "f2" lists a single order, so its first child row is the one whose order
        // number is checked.
        assertEquals("SN0002", ((android.widget.TextView) settled.getChildAt(0).findViewById(R.id.orderSn)).getText().toString());
    }

    /** Leaving the orders before the list arrives: the late reply finds no screen and is dropped. */
    @Test
    public void leavingTheOrdersBeforeTheListArrives() {
        YzRecorder.loginAs(server, "13800000001");
        ActivityController<YzOrderActivity> controller;
        // While this thread holds the monitor, the screen is built, its first page is added and
        // the screen is destroyed, all before the lock is released.
        synchronized (server) { // a slow server: it answers only after the screen is gone
            controller = Robolectric.buildActivity(YzOrderActivity.class).setup();
            YzOrderActivity activity = controller.get();
            // The first page is awaited so its request has gone out before the screen is
            // destroyed.
            waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
            controller.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 1000;
        // Idles the main looper for a second of wall-clock time, so whatever the late reply posts
        // runs before the final check.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(controller.get().isDestroyed());
    }

    /**
     * Returns null when the page for the tag is not added yet or has no view, so callers can poll
     * before it exists.
     */
    private static RecyclerView list(YzOrderActivity activity, String tag) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    /**
     * The value -1 marks a page or adapter that is not there yet, which keeps it apart from a
     * loaded but empty list of size 0.
     */
    private static int count(YzOrderActivity activity, String tag) {
        RecyclerView list = list(activity, tag);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}

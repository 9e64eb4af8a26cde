/*
 * Robolectric tests for the browsing screens against a Biyingniao stub server that is restarted
 * for each test. Tab fragments are hosted in BrowseHostActivity, activities are built directly,
 * and the screens are driven by clicks on laid-out list rows. The helpers poll the main looper
 * until a condition holds, because the screens load their lists asynchronously. waitForList waits
 * for a fragment's list to reach an exact row count, item lays a list out at 1080 by 6000 so its
 * rows bind, and assertGoodsInfo checks the detail intent's extras. One test also starts the
 * Yunzhong server and goes through the launcher.
 */
package com.rennolix.tjp.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.CategoryActivity;
import com.rennolix.tjp.activity.GoodsImgActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.fragment.goods.GoodsFlashSalesFragment;
import com.rennolix.tjp.fragment.home.CategoryFragment;
import com.rennolix.tjp.fragment.home.HomeIndexFragment;
import com.rennolix.tjp.fragment.menu.CommunityFragment;
import com.rennolix.tjp.fragment.menu.HomeFragment;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.biyingniao.BynStubServer;

/** Jobs 5 to 9: home index, category list with filter, category browser, community, flash sales. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGoodsTest {
    private BynStubServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void homeIndexShowsHeaderAndGoodsAndOpensGoods() {
        // the home tab (FragmentFactory "homeTab") with its category strip and index page
        FragmentActivity host = Robolectric.buildActivity(BrowseHostActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(BrowseHostActivity.CONTAINER, home).commitNow();
        // Five rows: row 0 is the header checked below, so the goods start at row 1.
        RecyclerView goods = waitForList(() -> child(home.getChildFragmentManager(), HomeIndexFragment.class), 5);
        // The category fragment's root view is itself the strip's RecyclerView.
        RecyclerView strip = (RecyclerView) child(home.getChildFragmentManager(), CategoryFragment.class).requireView();
        assertEquals(3, strip.getAdapter().getItemCount()); // 首页, Clothing, Home
        View header = item(goods, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.indexBannerView).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.indexFlashSalesView).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.indexZonesView).getVisibility());
        // The row's click starts GoodsInfoActivity; platform 1 and item id tb1001 are expected in
        // extras "0" and "1".
        item(goods, 1).performClick();
        assertGoodsInfo(host, 1, "tb1001");
    }

    @Test
    public void homeIndexAsksForAFailedPageAgain() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(BrowseHostActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(BrowseHostActivity.CONTAINER, home).commitNow();
        // The first load yields five rows.
        RecyclerView goods = waitForList(() -> child(home.getChildFragmentManager(), HomeIndexFragment.class), 5);
        TwinklingRefreshLayout refresh = child(home.getChildFragmentManager(), HomeIndexFragment.class)
                .requireView().findViewById(R.id.twinklingRefreshLayout);
        // The toast count is taken before the failure, so the wait below looks only for a new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // With the server down, the page-2 request fails, and the fragment reports that by a
        // toast.
        server.stop();
        refresh.startLoadMore(); // page 2 gets no answer
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The new server goes into the field so that the @After stops it.
        server = BynStubServer.start();
        // Retrying must ask for the same page again: nine rows means exactly one more page
        // arrived, and row 5 is its first row.
        refresh.startLoadMore();
        waitFor(() -> count(goods) == 9);
        assertEquals("Tea cup", title(goods, 5)); // page 2, not page 3
    }

    @Test
    public void categoryListReloadsWithTheFilter() {
        // A childless category with id 11, passed as the serializable extra "0" that the list
        // screen reads.
        BynCategoryModelV3 tops = new Gson().fromJson("{\"id\":11,\"name\":\"Tops\",\"children\":[]}", BynCategoryModelV3.class);
        Intent intent = new Intent(ctx, GoodsListByCategoryActivity.class).putExtra("0", tops);
        FragmentActivity activity = Robolectric.buildActivity(GoodsListByCategoryActivity.class, intent).setup().get();
        // The list lives in the fragment at R.id.mainView; its row 0 holds the filter bar, so the
        // goods start at row 1.
        RecyclerView goods = waitForList(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mainView), 5);
        assertEquals("Cotton T-shirt", title(goods, 1));
        // Tapping the sales filter reloads the list, so the test waits until row 1 changes instead
        // of asserting at once.
        item(goods, 0).findViewById(R.id.filterSalesBtn).performClick();
        waitFor(() -> "Wool socks".equals(title(goods, 1)));
        assertEquals("Wool socks", title(goods, 1)); // most sold first
    }

    @Test
    public void categoryBrowserOpensTheChildList() {
        FragmentActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.mainView);
        // The parent list shows two top categories, and the child list then shows two sections.
        waitFor(() -> count(menu.requireView().findViewById(R.id.recyclerViewParent)) == 2);
        RecyclerView sections = menu.requireView().findViewById(R.id.recyclerViewChild);
        waitFor(() -> count(sections) == 2);
        RecyclerView children = item(sections, 0).findViewById(R.id.childRecyclerView);
        // The first child of the first section is category 11.
        item(children, 0).performClick(); // Clothing > Tops
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // checked once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListByCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, ((BynCategoryModelV3) next.getSerializableExtra("0")).getId());
    }

    @Test
    public void communityCopiesShareTextAndOpensShareImages() {
        FragmentActivity host = Robolectric.buildActivity(BrowseHostActivity.class).setup().get();
        CommunityFragment community = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(BrowseHostActivity.CONTAINER, community).commitNow();
        // The feed has one row, whose goods is tb1006.
        RecyclerView feed = waitForList(() -> community, 1);
        item(feed, 0).findViewById(R.id.copyShareTextBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy happens after a click handler runs on the looper, so the test waits for the
        // clip to appear.
        waitFor(clipboard::hasPrimaryClip);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The share text has the title on its first line, followed by the goods' command text and
        // a link carrying its id.
        assertTrue(text, text.startsWith("Bamboo towel\n") && text.contains("tkl-tb1006") && text.contains("id=tb1006"));
        item(feed, 0).findViewById(R.id.shareImageBtn).performClick();
        // The image button starts GoodsImgActivity with platform 1 in "0" and the item id in "1".
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("0", 0));
        assertEquals("tb1006", next.getStringExtra("1"));
    }

    /**
     * Job 8 on the Yunzhong channel, from the launcher: the share images need a Biyingniao session,
     * which a Yunzhong login of a member the Biyingniao backend links (is_bird) opens.
     */
    @Test
    public void aLinkedYunzhongMembersLoginOpensTheCommunityShareImages() throws Exception {
        AppHost app = new AppHost();
        // The test's own Biyingniao server is reused, so only the Yunzhong server is started here.
        app.biyingniao = server;
        app.yunzhong.start();
        try {
            FragmentActivity main = (FragmentActivity) StartApp.startToMain(app);
            AppHost.tap(main, "社区");
            RecyclerView feed = waitForList(() -> child(main.getSupportFragmentManager(), CommunityFragment.class), 1);
            item(feed, 0).findViewById(R.id.shareImageBtn).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            // Opening the images with no Biyingniao session makes that screen start a login
            // screen.
            Activity images = app.next(main);
            waitFor(() -> shadowOf(images).peekNextStartedActivity() != null);
            Activity login = app.next(images);
            // The member's Yunzhong login is expected to open the Biyingniao session as well,
            // after which the login screen finishes.
            Screens.passwordLogin(login, "13800000005", "dora1234");
            assertTrue(login.isFinishing());

            // The same button now has a session, so the images screen should load its pictures
            // directly.
            item(feed, 0).findViewById(R.id.shareImageBtn).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Activity again = app.next(main);
            RecyclerView pictures = again.findViewById(R.id.goodsImgRecyclerView);
            waitFor(() -> count(pictures) > 0);
            assertNull(shadowOf(again).peekNextStartedActivity()); // no second login
        } finally {
            app.biyingniao = null; // stopped after each test
            app.stopServers();
        }
    }

    @Test
    public void flashSalesListsTheSlotGoods() {
        // The flash-sales screen shows two time slots, and the slot fragment lists two goods; the
        // first is tb1003 on platform 1.
        FragmentActivity activity = Robolectric.buildActivity(GoodsListByFlashSalesActivity.class).setup().get();
        RecyclerView times = activity.findViewById(R.id.timeRecyclerView);
        waitFor(() -> count(times) == 2);
        RecyclerView goods = waitForList(() -> child(activity.getSupportFragmentManager(), GoodsFlashSalesFragment.class), 2);
        item(goods, 0).performClick();
        assertGoodsInfo(activity, 1, "tb1003");
    }

    // --- helpers ---

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to ten seconds: it idles the main looper, then sleeps 5 ms so that request
        // threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // waitFor declares no checked exception, so an interrupt is turned into a failed
            // assertion.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Re-checks after the loop so that a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Re-evaluated on every poll, because the fragment may not exist yet when the wait begins.
     */
    private interface FragmentSource { Fragment get(); }

    /** Waits until the fragment's list (R.id.recyclerView) holds count rows. */
    private static RecyclerView waitForList(FragmentSource source, int count) {
        // Each step is null-checked because the fragment and its view can appear after the wait
        // starts.
        waitFor(() -> source.get() != null && source.get().getView() != null
                && count(source.get().requireView().findViewById(R.id.recyclerView)) == count);
        return source.get().requireView().findViewById(R.id.recyclerView);
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the first fragment of the type, or null while none has been added.
     */
    private static <T extends Fragment> T child(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The row's view, after laying the list out. */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // findViewHolderForAdapterPosition finds only bound rows; the 6000-pixel height binds rows
        // far enough down for these tests.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.goodsTitle)).getText().toString();
    }

    private static void assertGoodsInfo(Activity from, int platform, String itemId) {
        // Consumes the next started intent and checks its target and its platform and item id
        // extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(platform, next.getIntExtra("0", 0));
        assertEquals(itemId, next.getStringExtra("1"));
    }
}

/*
 * Drives the search, results and clipboard pop-up screens against a BynStubServer started fresh
 * for each test, adding a YunzhongServer where the main screen is needed. Each test follows the
 * screens' own chain: a click or lifecycle step starts an activity, the test reads that intent
 * from the shadow, and it builds the next screen from it. Because replies arrive asynchronously,
 * waitFor alternates idling the main looper with short sleeps until a condition holds or ten
 * seconds pass. titles and item read goods rows by forcing the RecyclerView through a layout at a
 * fixed size, so view holders exist for the positions asked.
 */
package com.rennolix.tjp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.example.library.AutoFlowLayout;
import com.google.gson.Gson;
import com.rennolix.tjp.activity.AiChangeLinkActivity;
import com.rennolix.tjp.activity.AiSearchActivity;
import com.rennolix.tjp.activity.AiSearchOtherActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.biyingniao.Recorder;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.cache.SearchHistoryDaoImpl;
import com.rennolix.tjp.fragment.goods.GoodsListFragment;
import com.rennolix.tjp.fragment.goods.GoodsMallFragment;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.biyingniao.BynStubServer;
import stubserver.yunzhong.YunzhongServer;

/** Job 15 (search, history, results per platform) and job 16 (clipboard popups, link conversion). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private BynStubServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void hotWordSearchIsSavedAndListsEachPlatform() {
        new SearchHistoryDaoImpl(ctx).deleteAll(); // the database helper outlives a test
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        AutoFlowLayout hot = search.findViewById(R.id.hotSearchAfl);
        waitFor(() -> hot.getChildCount() == 3); // shirt, tea, rice cooker
        // Index 1 is the second of the three chips, "tea"; clicking it fills the box, records the
        // word and starts the results screen.
        hot.getChildAt(1).performClick();
        assertEquals("tea", ((EditText) search.findViewById(R.id.searchEd)).getText().toString());
        // A list of exactly one entry shows the click saved the word once.
        assertEquals(Collections.singletonList("tea"), new SearchHistoryDaoImpl(ctx).getAll());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListBySearchActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the search screen started, so the results screen receives the same
        // extras.
        GoodsListBySearchActivity results = Robolectric.buildActivity(GoodsListBySearchActivity.class, next).setup().get();
        waitFor(() -> titles(results).contains("Tea cup"));      // 淘宝
        // The channel list sits inside searchChannelFragment; choosing row 2 switches the results
        // to a platform whose stub goods include the kettle.
        RecyclerView channels = results.findViewById(R.id.searchChannelFragment).findViewById(R.id.recyclerView);
        item(channels, 2).performClick();                        // 拼多多
        waitFor(() -> titles(results).contains("Tea kettle"));
        // a search on the results screen reloads the page shown and is not saved
        ((EditText) results.findViewById(R.id.searchEd)).setText("cotton");
        results.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> titles(results).contains("Cotton scarf"));
        // History is unchanged: the single "tea" entry from the chip click.
        assertEquals(Collections.singletonList("tea"), new SearchHistoryDaoImpl(ctx).getAll());
    }

    @Test
    public void leftOrTurnedResultsScreensKeepOneListPage() {
        // Extra "0" is 1 and extra "1" is the word; the same intent builds both screens below.
        Intent in = new Intent(ctx, GoodsListBySearchActivity.class).putExtra("0", 1).putExtra("1", "tea");
        Robolectric.buildActivity(GoodsListBySearchActivity.class, in).setup().destroy(); // left before its goods arrive
        // A second screen from the same intent, which must still show its goods after the first
        // was destroyed mid-load.
        ActivityController<GoodsListBySearchActivity> results = Robolectric.buildActivity(GoodsListBySearchActivity.class, in).setup();
        waitFor(() -> titles(results.get()).contains("Tea cup"));
        // recreate destroys and rebuilds the activity as a configuration change would, so titles
        // is polled again until the rebuilt views are filled.
        results.recreate();
        waitFor(() -> titles(results.get()).contains("Tea cup"));
        // Counts GoodsListFragment instances at the top level and one level down in each
        // fragment's children; exactly one means recreate left no second page beside the restored
        // one.
        int pages = 0;
        for (Fragment f : results.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsListFragment) pages++;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (child instanceof GoodsListFragment) pages++;
        }
        assertEquals(1, pages);
    }

    @Test
    public void clipboardPopupsOpenDetailAndSearch() {
        // The goods are built from JSON as the pop-up receives them; only the title and item_id
        // are checked below.
        BynGoodsModel goods = new Gson().fromJson("{\"mall_id\":1,\"item_id\":\"tb1005\",\"title\":\"Tea cup\",\"price\":1250}", BynGoodsModel.class);
        Intent in = new Intent(ctx, AiSearchActivity.class).putExtra("0", goods);
        AiSearchActivity popup = Robolectric.buildActivity(AiSearchActivity.class, in).setup().get();
        // Idles the main looper so posted view updates run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tea cup", ((TextView) popup.findViewById(R.id.goodsTitle)).getText().toString());
        popup.findViewById(R.id.detailBtn).performClick();
        Intent detail = shadowOf(popup).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Extra "1" of the detail intent carries the item_id from the goods.
        assertEquals("tb1005", detail.getStringExtra("1"));
        // The pop-up finishes itself after starting the detail screen.
        assertTrue(popup.isFinishing());

        Intent word = new Intent(ctx, AiSearchOtherActivity.class).putExtra("0", "rice");
        AiSearchOtherActivity other = Robolectric.buildActivity(AiSearchOtherActivity.class, word).setup().get();
        other.findViewById(R.id.searchBtn).performClick();
        Intent list = shadowOf(other).getNextStartedActivity();
        assertEquals(GoodsListBySearchActivity.class.getName(), list.getComponent().getClassName());
        // The word travels in extra "1", the same key the results screen was given in
        // leftOrTurnedResultsScreensKeepOneListPage.
        assertEquals("rice", list.getStringExtra("1"));
    }

    /** Text copied while the app is away opens a pop-up when the main screen returns. */
    @Test
    public void textCopiedElsewhereOpensItsPopupWhenTheMainScreenReturns() throws Exception {
        // Stopped in finally, so a failing assertion does not leave the server running.
        YunzhongServer yunzhong = new YunzhongServer();
        yunzhong.start();
        try {
            // as the launcher and the guide start it
            ActivityController<YzMainActivity> screen = Robolectric.buildActivity(YzMainActivity.class).setup();
            // A link to item tb1005 opens the goods pop-up; its title and price are then read from
            // that pop-up's views.
            copyWhileAway(screen, "see http://127.0.0.1/item/tb1005 now");
            ActivityController<AiSearchActivity> goods = popup(screen.get(), AiSearchActivity.class);
            assertEquals("Tea cup", ((TextView) goods.get().findViewById(R.id.goodsTitle)).getText().toString());
            assertEquals("¥29", ((TextView) goods.get().findViewById(R.id.goodsPrice)).getText().toString());
            // Torn down fully before the next copy, so the next pop-up can be told apart from this
            // one.
            goods.pause().stop().destroy();

            // Plain text without a link opens the word pop-up instead of the goods pop-up.
            copyWhileAway(screen, "rice");
            ActivityController<AiSearchOtherActivity> word = popup(screen.get(), AiSearchOtherActivity.class);
            assertEquals("rice", ((TextView) word.get().findViewById(R.id.otherWordTv)).getText().toString());
            word.pause().stop().destroy();

            // what the app copies itself, while in front, opens nothing
            clipboard().setPrimaryClip(ClipData.newPlainText("", "tea"));
            // The same text is set again while away, so on return the clip still matches what the
            // app itself put there.
            copyWhileAway(screen, "tea");
            long answered = System.currentTimeMillis() + 1000; // a lookup would have answered by then
            waitFor(() -> System.currentTimeMillis() > answered);
            // peek leaves the queue untouched; null means nothing started during the wait.
            assertEquals(null, shadowOf(screen.get()).peekNextStartedActivity());
        } finally {
            yunzhong.stop();
        }
    }

    @Test
    public void linkConversionGivesTheMemberLinkThenCopiesIt() throws Exception {
        // Logs in by password against the stub server and stores the token, so the conversion
        // request is made logged in.
        Recorder login = new Recorder();
        LoginRequest.getInstance(ctx).loginByPassword("13800000001", "secret1", login);
        // await blocks until the login callback has fired, then its data is read as a
        // BynTokenModelV3 for the token.
        BiyingniaoSessionManager.getInstance(ctx).saveToken(login.await().data(BynTokenModelV3.class).getToken());
        AiChangeLinkActivity activity = Robolectric.buildActivity(AiChangeLinkActivity.class).setup().get();
        EditText link = activity.findViewById(R.id.linkEd);
        TextView result = activity.findViewById(R.id.linkToastTv);
        TextView button = activity.findViewById(R.id.copyBtn);

        // A link to an item the stub does not know, so the result text turns visible with the
        // failure message.
        link.setText("see http://127.0.0.1/item/nothing");
        button.performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("转链失败", result.getText().toString());

        // A known item: the link box is replaced with the converted link under BynStubServer.BASE
        // plus buy/tb1001 and an rid query.
        link.setText("see http://127.0.0.1/item/tb1001 now");
        button.performClick();
        waitFor(() -> "转链成功".equals(result.getText().toString()));
        assertTrue(link.getText().toString(), link.getText().toString().startsWith(BynStubServer.BASE + "buy/tb1001?rid="));
        // After a success the same button copies, so the next click puts the converted link on the
        // clipboard.
        assertEquals("复制", button.getText().toString());
        button.performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // --- helpers ---

    private ClipboardManager clipboard() {
        // The application's clipboard service, the same one the screens under test read.
        return (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The screen goes to the back, another app copies the text, the screen comes to the front. */
    private void copyWhileAway(ActivityController<?> screen, String text) {
        // Order matters: the clip changes between pause and resume, which is how the screen sees
        // text copied while it was in the background.
        screen.pause();
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
        screen.resume();
    }

    /** The pop-up that the screen started, of the type given, opened. */
    private static <T extends Activity> ActivityController<T> popup(Activity screen, Class<T> type) {
        // Waits with peek so the intent stays queued; getNextStartedActivity then takes it off.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent in = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), in.getComponent().getClassName());
        ActivityController<T> popup = Robolectric.buildActivity(type, in).setup();
        // Idles so the pop-up's posted work runs before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static void waitFor(BooleanSupplier done) {
        // The deadline is ten seconds from now; the loop ends sooner as soon as done holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the queued main-looper tasks, then sleeps 5 ms so background replies
            // can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The condition is checked again after the loop, so one that became true right at the
        // deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The goods titles on the results page shown. */
    private static List<String> titles(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // here is looked up with the current position.
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        Fragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager pages are children of the GoodsMallFragment; if several match, the last
            // one wins.
            if (f instanceof GoodsMallFragment) page = f.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        }
        // Returns an empty list while the page or its view does not exist yet, so waitFor simply
        // tries again.
        if (page == null || page.getView() == null) return out;
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows without a goodsTitle view are skipped rather than failing.
            TextView title = item(list, i).findViewById(R.id.goodsTitle);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /** The row's view, after laying the list out. */
    private static View item(RecyclerView list, int position) {
        // Measures at exactly 1080 by 6000 pixels and lays out, so rows are bound for the
        // positions asked; a position beyond what fits has no holder, and itemView then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

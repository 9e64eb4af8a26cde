/*
 * Robolectric tests that drive the content SDK's screens the way a host reaches them through
 * ExampleHostActivity. They cover the channel tabs, search with paging and playback, the web page
 * and its full-screen video, recreation of the search screen, and the album panel's paging. Each
 * test builds its activities with setup, then drains the main looper so posted work finishes
 * before the asserts. open checks that the started intent names the expected activity before
 * building it, so each test follows the real navigation path.
 */
package cn.jiguang.junion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.jiguang.junion.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.junion.data.model.Album;
import cn.jiguang.junion.data.model.Media;
import cn.jiguang.junion.ui.album.AlbumListFragment;
import cn.jiguang.junion.ui.album.LittleAlbumActivity;
import cn.jiguang.junion.ui.little.JGLittleVideoActivity;
import cn.jiguang.junion.ui.search.JGSearchActivity;
import cn.jiguang.junion.ui.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class JunionScreensTest {

    /**
     * Runs every task already queued on the main looper, so posted results and view updates are
     * applied before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity from the exact intent a screen started, after checking the intent's
     * target class. A null intent, meaning nothing was started, fails with a NullPointerException
     * at getComponent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void hostShowsOneTabPerChannel() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        idle();
        // Reads the tabs as the children of the tab layout's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.tab_layout)).getChildAt(0);
        // Three tabs are expected, the second titled 精选; clicking the third must mark it selected.
        assertEquals(3, tabs.getChildCount());
        assertEquals("精选", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The loading view must be gone once the channels have loaded.
        assertEquals(View.GONE, host.findViewById(R.id.loading_view).getVisibility());
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void searchShowsMatchesAndOpensTheTappedVideo() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        host.openSearch("noodle");
        JGSearchActivity search = open(JGSearchActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("noodle", ((TextView) search.findViewById(R.id.search_box)).getText().toString());
        RecyclerView results = search.findViewById(R.id.result_content).findViewById(R.id.recycler);
        // Measured and laid out by hand, so the list binds view holders that
        // findViewHolderForAdapterPosition can return.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 4000);
        assertEquals(2, results.getAdapter().getItemCount());
        // the empty next page ends paging: its loading bar (the layout's second child) goes away
        RefreshLayout refresh = search.findViewById(R.id.result_content).findViewById(R.id.refresh_layout);
        refresh.loadMore();
        idle();
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
        // The count stays 2, so the empty page added nothing.
        assertEquals(2, results.getAdapter().getItemCount());
        View second = results.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Quick noodle salad", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // Tapping the second result must start the little-video player with the same title.
        second.performClick();
        JGLittleVideoActivity player = open(JGLittleVideoActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("Quick noodle salad", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // back from the results returns to the keyword page
        search.onBackPressed();
        assertTrue(search.findViewById(R.id.keyword_content).isShown());
    }

    @Test
    public void webPageLoadsTheAddressAndCloses() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        host.openWebPage("http://127.0.0.1:18099/page.html");
        WebActivity web = open(WebActivity.class, shadowOf(host).getNextStartedActivity());
        // The WebView's shadow records the last loaded URL, which must equal the address passed to
        // openWebPage.
        assertEquals("http://127.0.0.1:18099/page.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // With no full-screen video shown, the close control finishes the page.
        web.findViewById(R.id.icon_layout).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void closeDuringAFullScreenVideoLeavesTheVideoAndKeepsThePage() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        host.openWebPage("http://127.0.0.1:18099/page.html");
        WebActivity web = open(WebActivity.class, shadowOf(host).getNextStartedActivity());
        android.webkit.WebView page = web.findViewById(R.id.webView);
        // Calls onShowCustomView directly with a new View and a no-op callback, as a page does
        // when its video goes full screen.
        page.getWebChromeClient().onShowCustomView(new View(web), () -> { });
        View video = web.findViewById(R.id.layout_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The same close control now hides the video layer as INVISIBLE, and the activity keeps
        // running.
        web.findViewById(R.id.icon_layout).performClick();
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertFalse(web.isFinishing());
    }

    @Test
    public void turningTheSearchScreenShowsOneResultPage() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        host.openSearch("noodle");
        ActivityController<JGSearchActivity> search = Robolectric.buildActivity(JGSearchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        // recreate runs destroy and create again; each container must still hold exactly one
        // child, not a second one added on recreation.
        search.recreate();
        idle();
        assertEquals(1, ((ViewGroup) search.get().findViewById(R.id.result_content)).getChildCount());
        assertEquals(1, ((ViewGroup) search.get().findViewById(R.id.keyword_content)).getChildCount());
    }

    @Test
    public void albumPickerAddsTheNextPageAtTheEndAndHidesOnATap() {
        // The album and the media come from JSON through Gson. The album's position and the
        // media's album are set before the activity is built.
        Album album = new com.google.gson.Gson().fromJson("{\"id\":\"a1\",\"title\":\"Ten minute dishes\"}", Album.class);
        album.setPosition(0);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LittleAlbumActivity.class);
        intent.putExtra("data", new com.google.gson.Gson().fromJson("{\"videoId\":\"m0\",\"title\":\"Dish 1\"}", Media.class));
        ((Media) intent.getSerializableExtra("data")).setAlbum(album);
        ActivityController<LittleAlbumActivity> controller = Robolectric.buildActivity(LittleAlbumActivity.class, intent).setup();
        idle();
        // The test fails with a NullPointerException if no fragment is an AlbumListFragment.
        AlbumListFragment panel = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumListFragment) panel = (AlbumListFragment) f;
        }
        RecyclerView list = panel.getView().findViewById(R.id.recycle_view);
        // Holds the start and size of the last insertion the adapter reports.
        final int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        RefreshLayout refresh = panel.getView().findViewById(R.id.refresh_layout);
        // Two loadMore calls, each drained. The last insert must add 1 item at index 9, so 9 + 1
        // gives 10 items and the page lands at the end.
        refresh.loadMore();
        idle();
        refresh.loadMore();
        idle();
        assertEquals(9, inserted[0]);
        assertEquals(1, inserted[1]);
        assertEquals(10, list.getAdapter().getItemCount());
        // Laid out so position 3 has a view holder; tapping that item must hide the panel.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertTrue(panel.isHidden());
    }
}

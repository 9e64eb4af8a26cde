/*
 * Drives CollectActivity against a BynStubServer after favourites have been added through
 * BynCollectApi, and watches the item count of the page's RecyclerView. The first test removes
 * both favourites and refreshes until the error frame shows. The second adds five favourites, sees
 * a first page of 4, loads more to reach 5, then refreshes back to 4. The server is started and
 * stopped around each test.
 */
package com.rennolix.tjp.biyingniao;

import static com.rennolix.tjp.mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rennolix.tjp.activity.CollectActivity;
import com.rennolix.tjp.biyingniao.http.api.collect.BynCollectApi;
import com.rennolix.tjp.launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.biyingniao.BynStubServer;

/** Job 25: the favourites page lists the collected goods and shows the empty page once they are removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {
    private BynStubServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void listsFavouritesAndShowsTheEmptyPageAfterRemoval() throws Exception {
        LoginTest.loginByPassword(ctx);
        Recorder first = new Recorder();
        BynCollectApi.getInstance(ctx).addCollect(1, "tb1002", "9900", "Linen shirt", "", first);
        first.await();
        Recorder second = new Recorder();
        BynCollectApi.getInstance(ctx).addCollect(3, "jd3001", "25900", "Rice cooker", "", second);
        second.await();

        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // waitUntil comes from MineTestSupport. itemCount is -1 until the list exists, so the wait
        // covers the first load.
        waitUntil(() -> itemCount(activity) == 2);
        List<String> texts = AppHost.visibleTexts(activity);
        // The prices passed to addCollect show divided by 100: "9900" appears as ¥99 and "25900"
        // as ¥299.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Linen shirt", "¥99", "Rice cooker", "¥299")));

        // Each row holds the platform as text and the item id. The platform is parsed back to an
        // int for removeCollect.
        for (String[] goods : new String[][]{{"1", "tb1002"}, {"3", "jd3001"}}) {
            Recorder remove = new Recorder();
            BynCollectApi.getInstance(ctx).removeCollect(Integer.parseInt(goods[0]), goods[1], remove);
            remove.await();
        }
        ((TwinklingRefreshLayout) page(activity).findViewById(R.id.twinklingRefreshLayout)).startRefresh();
        waitUntil(() -> page(activity).findViewById(R.id.errorViewFrame).getVisibility() == View.VISIBLE);
        assertEquals(0, itemCount(activity));
    }

    @Test
    public void pullDownAfterLoadMoreShowsTheFirstPageOnce() throws Exception {
        LoginTest.loginByPassword(ctx);
        for (String id : new String[]{"tb1001", "tb1002", "tb1003", "tb1004", "tb1005"}) {
            Recorder add = new Recorder();
            BynCollectApi.getInstance(ctx).addCollect(1, id, "100", id, "", add);
            add.await();
        }
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Five favourites but a first page of 4. Loading more brings the count to 5.
        waitUntil(() -> itemCount(activity) == 4);
        TwinklingRefreshLayout refresh = page(activity).findViewById(R.id.twinklingRefreshLayout);
        refresh.startLoadMore();
        waitUntil(() -> itemCount(activity) == 5);
        // pulling down starts again from page 1 instead of fetching page 2 once more
        refresh.startRefresh();
        // A count of 4, not 9, shows that page 1 replaced the list instead of being appended to
        // it.
        waitUntil(() -> itemCount(activity) == 4);
    }

    private static View page(CollectActivity activity) {
        // Throws NullPointerException if the "f0" fragment is not attached yet. itemCount checks
        // for that before calling.
        return activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
    }

    private static int itemCount(CollectActivity activity) {
        // Returns -1 while the fragment, its RecyclerView or its adapter is missing. waitUntil
        // then keeps polling instead of failing on a null.
        View page = activity.getSupportFragmentManager().findFragmentByTag("f0") == null ? null : page(activity);
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}

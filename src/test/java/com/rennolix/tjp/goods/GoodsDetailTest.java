/*
 * Opens the goods detail for platform types 1, 2 and 3 in turn and checks which platform fragment
 * the detail nests in its mainView. It then toggles the favourite on and off, waiting for the
 * button label after each tap and checking the stub server's favourite list for PHONE.
 * prepare(true) logs PHONE in first, because the favourites are read back per phone number from
 * the server.
 */
package com.rennolix.tjp.goods;

import static com.rennolix.tjp.goods.GoodsTestSupport.PHONE;
import static com.rennolix.tjp.goods.GoodsTestSupport.openDetail;
import static com.rennolix.tjp.goods.GoodsTestSupport.prepare;
import static com.rennolix.tjp.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.fragment.goods.JdGoodsDetailFragment;
import com.rennolix.tjp.fragment.goods.PddGoodsDetailFragment;
import com.rennolix.tjp.fragment.goods.TbGoodsDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.biyingniao.BynStubServer;

/** Job 11: the goods detail of each platform, with the favourite switched on and off. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    private BynStubServer server;

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void eachPlatformShowsItsDetailAndTogglesTheFavourite() throws Exception {
        prepare(true);
        // PDD goods pass the authorization gate: this account has authorized on the server
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18082/pdd/authorize?phone=" + PHONE).openConnection();
        // If the stub rejects the request, the test stops here rather than failing later on the
        // PDD page.
        assertEquals(200, c.getResponseCode());
        check(1, "tb1001", "Cotton T-shirt", TbGoodsDetailFragment.class);
        check(2, "pdd2001", "Tea kettle", PddGoodsDetailFragment.class);
        check(3, "jd3001", "Rice cooker", JdGoodsDetailFragment.class);
    }

    private void check(int type, String itemId, String title, Class<?> page) throws Exception {
        GoodsInfoActivity activity = openDetail(type, itemId, title);
        // The detail puts an outer fragment in mainView. That fragment holds its own child
        // fragment in a mainView, and the child's class shows which platform page was chosen.
        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.mainView);
        assertEquals(page, info.getChildFragmentManager().findFragmentById(R.id.mainView).getClass());

        TextView collect = activity.findViewById(R.id.collectBtnTv);
        // 收藏 is the label while the item is not a favourite, and 已收藏 is the label after it is
        // added.
        assertEquals("收藏", collect.getText().toString());
        activity.findViewById(R.id.collectBtn).performClick();
        // The toggle goes through the server, so the test waits for the label to change before it
        // reads the stub's list.
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        assertTrue(server.favouriteItemIds(PHONE).contains(itemId));
        activity.findViewById(R.id.collectBtn).performClick();
        waitFor(() -> "收藏".equals(collect.getText().toString()));
        // The second tap must remove the item on the server as well, not just reset the label.
        assertFalse(server.favouriteItemIds(PHONE).contains(itemId));
    }
}

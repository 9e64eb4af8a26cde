/*
 * Mounts the album target fragment in a bare AppCompatActivity, using the same argument bundle the
 * target page passes. It waits until the album's goods from the stub server fill the list, then
 * taps a row and checks the goods-detail intent it starts. A fresh BynStubServer is started before
 * each test and stopped after it. prepare(false) only sets up Fresco, so the album loads without a
 * login.
 */
package com.rennolix.tjp.goods;

import static com.rennolix.tjp.goods.GoodsTestSupport.prepare;
import static com.rennolix.tjp.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.fragment.target.AlbumGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.biyingniao.BynStubServer;

/** Job 14: an album target (type 7) lists the album's goods under its cover; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGoodsTest {
    private BynStubServer server;

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void albumTargetListsItsGoods() throws Exception {
        prepare(false);
        // the target page passes the target payload under "1" and the title under "2"
        HashMap<String, Object> target = new HashMap<>();
        // The album id whose goods the stub serves.
        target.put("id", "a2");
        Bundle args = new Bundle();
        // Type 7 selects the album target.
        args.putInt("0", 7);
        args.putSerializable("1", target);
        args.putString("2", "Kitchen");
        AlbumGoodsFragment page = new AlbumGoodsFragment();
        page.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when the wait below starts
        // looking for them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Polls until the list has an adapter holding the four items the stub serves for this
        // album.
        waitFor(() -> {
            RecyclerView list = host.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        });
        assertEquals("Kitchen", ((TextView) host.findViewById(R.id.titleTextView)).getText().toString());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The row at adapter position 1 may not be bound yet, so the test waits for its view
        // holder before tapping.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pdd2001", detail.getStringExtra("1"));
        // The detail intent uses the layout that openDetail also builds: the platform type under
        // "0" and the item id under "1". Here that is type 2 for the pdd item.
        assertEquals(2, detail.getIntExtra("0", 0));
    }
}

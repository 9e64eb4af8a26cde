package com.rennolix.tjp.goods;

import static com.rennolix.tjp.goods.GoodsTestSupport.openDetail;
import static com.rennolix.tjp.goods.GoodsTestSupport.prepare;
import static com.rennolix.tjp.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.ShareGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.biyingniao.BynStubServer;

/** Job 13: the share page builds its text from the ticked chips and selects the images to save. */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsTest {
    private BynStubServer server;

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void chipsBuildTheShareTextAndAllImagesCanBeSelected() throws Exception {
        prepare(true);
        GoodsInfoActivity detail = openDetail(1, "tb1001", "Cotton T-shirt");
        detail.findViewById(R.id.shareBtn).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareGoodsActivity.class.getName(), intent.getComponent().getClassName());

        ShareGoodsActivity share = Robolectric.buildActivity(ShareGoodsActivity.class, intent).setup().get();
        waitFor(() -> share.findViewById(R.id.recommendInfo) != null);
        TextView text = share.findViewById(R.id.recommendInfo);
        assertTrue(text.getText().toString().contains("【到手价】3900元"));
        assertFalse(text.getText().toString().contains("Cotton T-shirt"));

        // chips: 标题, 收益 (the goods has a commission), 链接
        RecyclerView chips = share.findViewById(R.id.recommendRecyclerView);
        waitFor(() -> chips.getChildCount() == 3);
        chips.getChildAt(0).performClick();
        chips.getChildAt(2).performClick();
        String shareText = text.getText().toString();
        assertTrue(shareText, shareText.startsWith("Cotton T-shirt\n"));
        assertTrue(shareText, shareText.contains("【商品链接】http://127.0.0.1:18081/goods/info?i=1&id=tb1001&type=1&mid="));

        share.findViewById(R.id.allSelectBtn).performClick();
        TextView count = share.findViewById(R.id.itemCount);
        TextView size = share.findViewById(R.id.itemCountSize);
        assertEquals(size.getText().toString(), count.getText().toString());
    }
}

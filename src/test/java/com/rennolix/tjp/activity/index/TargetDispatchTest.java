/*
 * Robolectric tests that launch TargetActivity with a target type, a payload and a title, then
 * check which fragment lands in R.id.mainView and what arguments it carries. For a brand target,
 * the test instead checks which activity is started next and with what extras. The Yunzhong and
 * Biyingniao servers are started once for the whole class and stopped after its last test.
 */
package com.rennolix.tjp.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.coupon.CouponListActivity;
import com.rennolix.tjp.biyingniao.model.target.TargetType7;
import com.rennolix.tjp.fragment.coupon.CouponIndexFragment;
import com.rennolix.tjp.fragment.tabs.RankListFragment;
import com.rennolix.tjp.fragment.target.AlbumGoodsFragment;
import com.rennolix.tjp.fragment.target.JuHuaSuanFragment;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;

import stubserver.biyingniao.BynStubServer;
import stubserver.yunzhong.YunzhongServer;

/** Job 17: a banner or menu target opens its screen with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class TargetDispatchTest {
    /**
     * Shared by every test in the class. It is started in start() and stopped in stop().
     */
    private static final YunzhongServer yz = new YunzhongServer();
    private static BynStubServer byn;

    @BeforeClass
    public static void start() throws Exception {
        yz.start();
        byn = BynStubServer.start();
    }

    @AfterClass
    public static void stop() {
        yz.stop();
        byn.stop();
    }

    /**
     * The extra keys are the strings "0" for the type, "1" for the target and "2" for the title.
     * The target may be null, as it is for type 3.
     */
    private static TargetActivity open(int type, Serializable target, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class);
        intent.putExtra("0", type);
        intent.putExtra("1", target);
        intent.putExtra("2", title);
        return Robolectric.buildActivity(TargetActivity.class, intent).setup().get();
    }

    private static Fragment shown(TargetActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainView);
    }

    /**
     * Builds a map from alternating keys and values. For example, payload("list_type", "4",
     * "list_id", 9) gives {list_type=4, list_id=9}. An odd count fails with
     * ArrayIndexOutOfBoundsException on the last key. HashMap is Serializable, which the "1" extra
     * needs.
     */
    private static HashMap<String, Object> payload(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void listAlbumAndRouteTargetsShowTheirPages() {
        // Type 3 carries no payload. The title reaches the fragment unchanged as its argument "2".
        Fragment juHuaSuan = shown(open(3, null, "聚划算"));
        assertTrue(juHuaSuan instanceof JuHuaSuanFragment);
        assertEquals("聚划算", juHuaSuan.getArguments().getString("2"));

        // For type -11, the payload comes through as a TargetType7 whose id is the string "7",
        // although album_id was passed as the integer 7.
        Fragment album = shown(open(-11, payload("album_type", "2", "album_id", 7, "web_title", ""), "专辑"));
        assertTrue(album instanceof AlbumGoodsFragment);
        assertEquals("7", ((TargetType7) album.getArguments().getSerializable("1")).getId());
        assertEquals("专辑", album.getArguments().getString("2"));

        // For type -10 with list_type "4", RankListFragment is expected to receive 6 as argument
        // "0" and a YzTargetType whose keyword is the list_id, 9, as a string.
        Fragment rank = shown(open(-10, payload("list_type", "4", "list_id", 9), "榜单"));
        assertTrue(rank instanceof RankListFragment);
        assertEquals(6, rank.getArguments().getInt("0"));
        assertEquals("9", ((YzTargetType) rank.getArguments().getSerializable("1")).getKeyword());

        // Type 13 is chosen by the payload's path value, here "coupon_index".
        assertTrue(shown(open(13, payload("path", "coupon_index"), "")) instanceof CouponIndexFragment);
    }

    @Test
    public void brandTargetOpensTheBrandsCouponList() throws InterruptedException {
        // A Yunzhong session is set before the brand target opens. The brand's details come back
        // in a server reply, so the next activity is polled for rather than read once.
        YzRecorder.loginAs(yz, "13800000002");
        TargetActivity activity = open(-7, payload("brand_id", 5), "");
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to ten seconds, idling the main looper so the reply callback runs.
        // getNextStartedActivity removes the intent it returns, so the loop stops at the first
        // started activity.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertNotNull(next);
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        // The three extras are the brand name, the brand id 5 and the logo URL, as the server
        // returned them for brand 5.
        assertEquals("Brand Five", next.getStringExtra("0"));
        assertEquals(5, next.getIntExtra("1", 0));
        assertEquals("http://127.0.0.1:18081/b5.png", next.getStringExtra("2"));
    }
}

/*
 * Tests Biyingniao favourites and orders against a BynStubServer started and stopped around each
 * test. Each API call reports to a Recorder whose await() gives back the recorded events and data.
 * Login comes from LoginTest.loginByPassword, or for the last test from an SMS login of a phone
 * that has no orders. That last test opens OrderActivity and checks that tapping the empty page's
 * icon reloads and then closes the loading dialog.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.order.OrderActivity;
import com.rennolix.tjp.biyingniao.api.account.login.LoginRequest;
import com.rennolix.tjp.biyingniao.api.data.DataRequest;
import com.rennolix.tjp.biyingniao.api.order.BynOrderApi;
import com.rennolix.tjp.biyingniao.http.api.collect.BynCollectApi;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectData;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.order.BynOrderData;
import com.rennolix.tjp.biyingniao.model.order.BynOrderModel;
import com.rennolix.tjp.biyingniao.prefs.session.BiyingniaoSessionManager;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.rennolix.tjp.fragment.order.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.biyingniao.BynStubServer;

@RunWith(RobolectricTestRunner.class)
public class BynCollectAndOrderTest {
    private BynStubServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void favouriteAddListAndRemove() throws Exception {
        Recorder anonymous = new Recorder();
        BynCollectApi.getInstance(ctx).addCollect(1, "tb1002", "9900", "Linen shirt", "", anonymous);
        // Without a session, the add call reports needLogin and then error, in that order.
        assertEquals("[needLogin, error]", anonymous.await().events.toString());

        LoginTest.loginByPassword(ctx);
        Recorder first = new Recorder();
        BynCollectApi.getInstance(ctx).addCollect(1, "tb1002", "9900", "Linen shirt", "", first);
        first.await(); // the list is newest first
        Recorder add = new Recorder();
        BynCollectApi.getInstance(ctx).addCollect(3, "jd3001", "25900", "Rice cooker", "", add);
        add.await();
        Recorder list = new Recorder();
        BynCollectApi.getInstance(ctx).getCollectList(1, list);
        BynCollectData data = list.await().data(BynCollectData.class);
        // The rice cooker, added second, must be first in the list, and both items must be
        // present.
        assertEquals(3, data.getData().get(0).getMall_id());
        assertEquals(2, data.getData().size());

        Recorder remove = new Recorder();
        BynCollectApi.getInstance(ctx).removeCollect(3, "jd3001", remove);
        remove.await();
        // After the removal, the server must hold only tb1002 among that account's favourites.
        assertEquals(Collections.singletonList("tb1002"), server.favouriteItemIds("13800000001"));
    }

    @Test
    public void ordersByPlatformAndStatus() throws Exception {
        LoginTest.loginByPassword(ctx);
        // Status 0 here returns both platform-1 orders, T1 and T2, while status 2 returns only T2.
        assertEquals("[T1, T2]", orders(1, 0));
        assertEquals("[T2]", orders(1, 2));
        assertEquals("[J1]", orders(3, 0));
        Recorder none = new Recorder();
        BynOrderApi.getInstance(ctx).queryOrders(2, 1, 1, none);
        // Platform 2 with status 1 has no orders, so the only event recorded is empty.
        assertEquals("[empty]", none.await().events.toString());
    }

    /**
     * Collects the order_sn of each order on page 1, in reply order, and returns the list's string
     * form, for example "[T1, T2]".
     */
    private String orders(int platform, int status) throws Exception {
        Recorder r = new Recorder();
        BynOrderApi.getInstance(ctx).queryOrders(platform, status, 1, r);
        List<String> sns = new ArrayList<>();
        for (BynOrderModel o : r.await().data(BynOrderData.class).getData()) {
            sns.add(o.getOrder_sn());
        }
        return sns.toString();
    }

    @Test
    public void tappingAnEmptyOrderListReloadsItAndClosesTheLoadingDialog() throws Exception {
        // a member who has just signed up has no orders yet
        Recorder send = new Recorder();
        DataRequest.getInstance(ctx).sendSmsCode("13900000002", send);
        send.await();
        Recorder login = new Recorder();
        LoginRequest.getInstance(ctx).loginBySms("86", "13900000002", server.lastSmsCode(), login);
        // The SMS login uses area code "86" and the code the server just issued. Its token is
        // saved into BiyingniaoSessionManager before the screen is built.
        BiyingniaoSessionManager.getInstance(ctx).saveToken(login.await().data(BynTokenModelV3.class).getToken());

        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The order list page is the fragment tagged "f0".
        OrderListFragment list = (OrderListFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        Screens.until(() -> list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DataEmptyFragment));
        list.getErrorFrame().findViewById(R.id.icon).performClick();
        // The retry tap must end with the dialog closed. Screens.until does not fail on timeout,
        // so the assertion below checks the outcome.
        Screens.until(() -> !list.dialog.isShowing());
        assertFalse(list.dialog.isShowing());
    }
}

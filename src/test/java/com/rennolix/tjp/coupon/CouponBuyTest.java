/*
 * Runs three screen flows against a Yunzhong stub server that AppHost starts once for the class
 * and that is reset and logged in before each test. The first buys a direct-recharge coupon: the
 * account prompt, a confirm dialog, the order on the server, the pay page and an order left
 * unpaid. The second places an order through EquityApi and opens it from the order list. The third
 * goes from the launcher through the coupon home to a brand's coupon list. The two helpers lay out
 * a RecyclerView so its rows exist, and find a dialog button by its label.
 */
package com.rennolix.tjp.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.JsonObject;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.equity.EquityApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.yunzhong.YunzhongServer;

/** Job 28: a coupon bought from its detail page is ordered, opens the pay page and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CouponBuyTest {
    /**
     * Static, so the servers are started and stopped once for the whole class rather than once per
     * test.
     */
    private static final AppHost host = new AppHost();
    /**
     * The Yunzhong stub inside the host, which the tests use to log in and to read the orders
     * placed on the server.
     */
    private static final YunzhongServer yz = host.yunzhong;

    @BeforeClass
    public static void start() throws Exception {
        host.startServers();
    }

    @AfterClass
    public static void stop() {
        host.stopServers();
    }

    @Before
    public void login() {
        // The stub is reset before logging in. The order checks below read placedOrders().get(0)
        // and take it as the order this test placed.
        yz.reset();
        Screens.loginYz(yz, "13800000001");
    }

    @Test
    public void directRechargeCouponIsOrderedAndTheOrderStaysUnpaid() {
        Bundle extras = new Bundle();
        extras.putInt("0", 1);
        extras.putString("1", "http://127.0.0.1:18082/img/b5.png");
        Activity info = Screens.open("com.rennolix.tjp.activity.coupon.CouponInfoActivity", extras);
        TextView name = info.findViewById(R.id.couponName);
        // Waits until the detail page shows the name served for goods 1, so the sku is loaded
        // before the buy tap.
        Screens.until(() -> "1 month".contentEquals(name.getText()));

        // a direct-recharge sku asks for the account first
        info.findViewById(R.id.buyBtn).performClick();
        ShadowActivity shadow = shadowOf(info);
        // The buy tap starts the account screen for a result, and Robolectric does not run that
        // screen. The test opens its class itself and later hands its result back.
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        Activity account = Screens.open(ask.getComponent().getClassName(), new Bundle());
        ((EditText) account.findViewById(R.id.accountEd)).setText("13800000001");
        account.findViewById(R.id.sureBtn).performClick();
        // Delivers the result intent that the account screen set on its sure tap to the detail
        // page, as if that screen had finished with RESULT_OK.
        shadow.receiveResult(ask, Activity.RESULT_OK, shadowOf(account).getResultIntent());

        // the next tap confirms the account and places the order (the account screen's start is
        // still listed among the started ones: the wait below is for the pay page)
        shadow.clearNextStartedActivities();
        info.findViewById(R.id.buyBtn).performClick();
        // The second buy tap shows a dialog, and its 确定 button confirms the account and places the
        // order.
        click(ShadowDialog.getLatestDialog(), "确定");
        // The order and the pay page start asynchronously, so the test polls until a started
        // activity shows up.
        Screens.until(() -> shadow.peekNextStartedActivity() != null);
        Intent pay = shadow.getNextStartedActivity();
        JsonObject order = yz.placedOrders().get(0);
        assertEquals("com.rennolix.tjp.yunzhong.pay.YzPayH5Activity", pay.getComponent().getClassName());
        // The pay page gets the server's order number under extra "1", which ties the page to the
        // order recorded by the stub.
        assertEquals(order.get("order_no").getAsString(), pay.getStringExtra("1"));
        assertEquals(1, order.get("goods_id").getAsInt());

        // The pay page is opened with the same extras it was started with, so it shows the order
        // just placed.
        Activity payPage = Screens.open(pay.getComponent().getClassName(), pay.getExtras());
        payPage.findViewById(R.id.payBtn).performClick();
        assertEquals(payPage.getString(R.string.yz_pay_unpaid), ((TextView) payPage.findViewById(R.id.payStatus)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPage).getResultCode());
        // The stub still holds status 0 for the order after the pay tap, so the tap did not mark
        // it paid.
        assertEquals(0, yz.placedOrders().get(0).get("status").getAsInt());
    }

    @Test
    public void anOrderOfTheListOpensItsCoupons() {
        YzRecorder placed = new YzRecorder();
        // Places the order directly and awaits the recorder's callback, so the order exists on the
        // server before the list screen loads.
        EquityApi.getInstance(YzRecorder.context()).placeOrder(1, 11, 1, "13800000001", "30", "25", "22", placed);
        placed.await();
        Activity orders = Screens.open("com.rennolix.tjp.activity.coupon.CouponOrderActivity", new Bundle());
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Waits for exactly one row, the order placed above.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list has to be laid out first, otherwise it has no child views to tap.
        layout(list).getChildAt(0).performClick();

        Intent use = shadowOf(orders).getNextStartedActivity();
        Activity useInfo = Screens.open(use.getComponent().getClassName(), use.getExtras());
        assertEquals("Video month card", ((TextView) useInfo.findViewById(R.id.goodsName)).getText().toString());
    }

    @Test
    public void theHomeButtonOfACouponFromTheLauncherShowsTheCouponHomeWhoseBrandListsItsCoupons() {
        Activity main = StartApp.startToMain(host);
        Screens.loginYz(yz, "13800000001"); // the app starts logged out
        AppHost.tap(main, "Video month card");
        Activity info = host.next(main);
        info.findViewById(R.id.couponHomeBtn).performClick();
        Activity index = host.next(info);
        RecyclerView home = index.findViewById(R.id.recyclerView);
        Screens.until(() -> home.getAdapter() != null);
        assertTrue(AppHost.visibleTexts(index).containsAll(List.of("我的卡券", "Brand Five", "Video", "Food", "Brand Six")));
        RecyclerView hot = layout(home).getChildAt(0).findViewById(R.id.couponHotBrandRecyclerView);
        hot.getChildAt(0).performClick();

        Intent brand = shadowOf(index).getNextStartedActivity();
        assertEquals(5, brand.getIntExtra("1", 0));
        Activity coupons = Screens.open(brand.getComponent().getClassName(), brand.getExtras());
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        Screens.until(() -> list.getAdapter() != null);
        // The second row of the brand's coupon list. Tapping it starts a screen with coupon id 2
        // under extra "0".
        layout(list).getChildAt(1).performClick();
        assertEquals(2, shadowOf(coupons).getNextStartedActivity().getIntExtra("0", 0));
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920. Only after this pass does the
     * RecyclerView attach the row views that getChildAt returns in these tests.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps the first button in the dialog's view tree that carries the given label. If none
     * matches, find returns null and the performClick call throws.
     */
    private static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Depth-first search that walks children in index order and returns the first match. Only
     * Button views are compared, so a TextView with the same label is skipped. It returns null
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

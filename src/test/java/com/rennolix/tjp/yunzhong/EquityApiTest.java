/*
 * Places an equity order through EquityApi as a logged-in member, first with values the stub
 * server refuses and then with ones it accepts. It checks that the accepted order comes first in
 * the member's order list. A brand lookup by id is checked at the end.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.equity.EquityApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class EquityApiTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void placedOrderShowsInTheOrderList() {
        YzRecorder.loginAs(server, "13800000002");
        EquityApi api = EquityApi.getInstance(YzRecorder.context());
        YzRecorder changed = new YzRecorder();
        // Differs from the accepted call below only in the sixth argument, 1.00 against 25.00; the
        // stub refuses it with code 0.
        api.placeOrder(51, 511, 1, "", "30.00", "1.00", "20.00", changed);
        assertTrue(changed.await().events.contains("failure 0 价格已变动"));

        YzRecorder placed = new YzRecorder();
        api.placeOrder(51, 511, 1, "", "30.00", "25.00", "20.00", placed);
        // The order number from the reply is kept to match against the list.
        String orderNo = placed.await().data().get("order_no").getAsString();

        YzRecorder orders = new YzRecorder();
        api.fetchEquityOrders(1, orders);
        // The new order must be the first entry the list call returns.
        assertEquals(orderNo, orders.await().data().getAsJsonArray("data").get(0).getAsJsonObject().get("order_no").getAsString());

        YzRecorder brand = new YzRecorder();
        api.getBrand(5, brand);
        assertEquals("Brand Five", brand.await().data().get("name").getAsString());
    }
}

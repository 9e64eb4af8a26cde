/*
 * Lists orders through OrderApi as a logged-in member, once through the status call and once
 * through the agent call. It also asks for payment parameters for a pay id the stub does not hold.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.order.OrderApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {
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
    public void ordersByStatusAndAgentLevel() {
        YzRecorder.loginAs(server, "13800000001");
        YzRecorder settled = new YzRecorder();
        OrderApi.getInstance(YzRecorder.context()).fetchOrders(2, 1, settled);
        // Only the first row of the list is checked.
        assertEquals("SN0002", settled.await().data().getAsJsonArray("data").get(0).getAsJsonObject().get("order_sn").getAsString());

        YzRecorder level2 = new YzRecorder();
        OrderApi.getInstance(YzRecorder.context()).fetchAgentOrders(2, 1, level2);
        // The agent call returns exactly one order for these arguments.
        assertEquals(1, level2.await().data().getAsJsonArray("data").size());

        YzRecorder pay = new YzRecorder();
        OrderApi.getInstance(YzRecorder.context()).getWxPayParams(999, 5, pay);
        // An unknown pay id gets fail with code 0 and the stub's message, not a success with empty
        // data.
        assertTrue(pay.await().events.contains("fail 0 支付单不存在"));
    }
}

/*
 * Tests Biyingniao goods requests against a BynStubServer started for each test. The areas covered
 * are keyword search, category paging, details for platforms 1, 3 and 2, the gate on platform-2
 * details until the account is authorised, and the reply for an unknown item. Each request reports
 * to a Recorder, and await() blocks until it has reported.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;
import com.rennolix.tjp.biyingniao.api.goods.request.BynJdPromoteApi;
import com.rennolix.tjp.biyingniao.api.goods.request.PddDetailApi;
import com.rennolix.tjp.biyingniao.api.user.request.UserInfoRequest;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.oauth.BynUserOauthModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import stubserver.biyingniao.BynStubServer;

@RunWith(RobolectricTestRunner.class)
public class BynGoodsApiTest {
    private BynStubServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void searchAndCategoryPaging() throws Exception {
        Recorder search = new Recorder();
        BynGoodsApi.getInstance(ctx).searchGoods(1, "shirt", "price_asc", search);
        BynGoodsDataV3 found = search.await().data(BynGoodsDataV3.class);
        // Sorted price_asc, the search for "shirt" finds two goods, and tb1002 is the second.
        assertEquals("tb1002", found.getData().get(1).getItem_id());
        assertEquals(2, found.getData().size());

        Recorder first = new Recorder();
        BynGoodsApi.getInstance(ctx).requestGoodsByCategory(1, 11, "", first);
        // Category 11 gives 4 goods on page 1. Page 2 records only the empty event.
        assertEquals(4, first.await().data(BynGoodsDataV3.class).getData().size());
        Recorder second = new Recorder();
        BynGoodsApi.getInstance(ctx).requestGoodsByCategory(2, 11, "", second);
        assertEquals("[empty]", second.await().events.toString());
    }

    @Test
    public void detailPerPlatformWithPddGateAndUnknownGoods() throws Exception {
        Recorder tb = new Recorder();
        BynGoodsApi.getInstance(ctx).request("tb1001", 1, "", tb);
        assertEquals("tkl-tb1001", tb.await().data(BynTBGoodsDetailModelV3.class).getTkl());
        Recorder jd = new Recorder();
        BynJdPromoteApi.getInstance(ctx).request("jd3001", 3, "", jd);
        // For platform 3, the detail's discount_price must be "259".
        assertEquals("259", jd.await().data(BynJDGoodsDetailModelV3.class).getDiscount_price());

        LoginTest.loginByPassword(ctx);
        Recorder gated = new Recorder();
        PddDetailApi.getInstance(ctx).request("pdd2001", 2, "", gated);
        // Before authorisation, the platform-2 detail request fails with code 30001.
        assertEquals(30001, gated.await().code);
        Recorder oauth = new Recorder();
        UserInfoRequest.getInstance(ctx).requestOauthStatus(oauth);
        BynUserOauthModel status = oauth.await().data(BynUserOauthModel.class);
        // Opening the mobile_short_url from the oauth status is what lets the repeated platform-2
        // request report only success.
        new URL(status.getOauth_url_info().getMobile_short_url()).openStream().close();
        Recorder pdd = new Recorder();
        PddDetailApi.getInstance(ctx).request("pdd2001", 2, "", pdd);
        assertEquals("[success]", pdd.await().events.toString());

        Recorder unknown = new Recorder();
        BynGoodsApi.getInstance(ctx).request("nope", 1, "", unknown);
        // An unknown id records the message "goods not found" together with an error event.
        assertEquals("goods not found", unknown.await().msg);
        assertTrue(unknown.events.contains("error"));
    }
}

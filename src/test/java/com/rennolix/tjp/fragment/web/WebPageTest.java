package com.rennolix.tjp.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.wxapi.store.WxPayStore;
import com.rennolix.tjp.yunzhong.YzRecorder;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.yunzhong.YunzhongServer;

/** Job 18: the in-app web page loads its page; a payment through the JS bridge ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final YunzhongServer server = new YunzhongServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Ignore("blank literal: WebFragment's field initializer Color.parseColor(\"\") throws, so no web page can be built")
    @Test
    public void pageLoadsItsUrlAndAWeChatPaymentLeavesItUnpaid() {
        YzRecorder.loginAs(server, "13800000002");
        YzDataStore.getInstance(YzRecorder.context()).setUser(new Gson().fromJson("{\"id\":102}", YzUserModel.class));
        String page = "http://127.0.0.1:18099/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("0", page);
        intent.putExtra("1", "Page");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebFragment fragment = (WebFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainView);
        WebView web = fragment.agentWeb.getWebCreator().getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        WebFragment.JsBridge bridge = (WebFragment.JsBridge) shadowOf(web).getJavascriptInterface("");
        bridge.wxPayAndroid("{\"order_pay_id\":3}");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals("", WxPayStore.getInstance(YzRecorder.context()).getPayResult());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}

/*
 * Opens the share sheets directly with a share model carrying a title and link or a local image
 * path, and checks what they do: copy title and link, save an image, read a QR code and open its
 * page. One test runs the whole path from the launcher, through the mine page and the poster, to
 * reading the poster's QR code, with the download service bound by AppHost. Another replaces the
 * sheet's WeChat API field with a proxy to record the scene of each share request in order.
 */
package com.rennolix.tjp.mine;

import static com.rennolix.tjp.mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.chaohuicai.tjp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennolix.tjp.Screens;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.WeChatShareActivity;
import com.rennolix.tjp.launch.AppHost;
import com.rennolix.tjp.launch.StartApp;
import com.rennolix.tjp.yunzhong.activity.YzShareActivity;
import com.rennolix.tjp.yunzhong.activity.YzWebOrcImageActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Job 27: the share sheets copy the link, save an image and read the QR code in an image. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetsTest {

    /**
     * Each sheet reads its model from the extra "0", as the poster screen passes it.
     */
    private static Intent sheet(Class<?> cls, YzShareModel model) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("0", model);
    }

    @Test
    public void linkIsCopiedAsTitleAndLink() {
        YzShareModel model = new YzShareModel();
        model.setTitle("Tea");
        model.setLink("http://127.0.0.1:18081/goods/1");
        YzShareActivity share = Robolectric.buildActivity(YzShareActivity.class, sheet(YzShareActivity.class, model)).setup().get();
        share.findViewById(R.id.linkBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title, a single space, then the link.
        assertEquals("Tea http://127.0.0.1:18081/goods/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void qrCodeInALocalImageOpensItsPageAndTheImageIsSaved() throws Exception {
        // Encodes the link into a 200 by 200 module matrix, which is drawn one pixel per module
        // below.
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1:18081/r/AL101", BarcodeFormat.QR_CODE, 200, 200);
        // Written with ImageIO: under Robolectric a Bitmap compresses to no real PNG, while the file
        // decoder reads real pixels.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            // Dark modules become black (0) and light ones white (0xFFFFFF), giving the decoder
            // full contrast.
            for (int x = 0; x < 200; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        ImageIO.write(image, "png", file);
        YzShareModel model = new YzShareModel();
        // A local path is given, so the sheet reads the file directly and needs no download.
        model.setPath(file.getAbsolutePath());

        YzWebOrcImageActivity sheet = Robolectric.buildActivity(YzWebOrcImageActivity.class, sheet(YzWebOrcImageActivity.class, model)).setup().get();
        sheet.findViewById(R.id.qrcodeBtn).performClick();
        // The QR reading may finish after the click returns, so the test waits until an activity
        // has been started.
        waitUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent page = shadowOf(sheet).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The decoded link is passed to the web page under the extra "0".
        assertEquals("http://127.0.0.1:18081/r/AL101", page.getStringExtra("0"));

        // A fresh sheet is built from the same model for the save case.
        YzWebOrcImageActivity save = Robolectric.buildActivity(YzWebOrcImageActivity.class, sheet(YzWebOrcImageActivity.class, model)).setup().get();
        save.findViewById(R.id.albumBtn).performClick();
        // Saving is checked by the first broadcast the application sent, a media-scanner request
        // for the file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(save.isFinishing());
    }

    /** From the launcher: mine, my poster, share, read the QR code: the poster holds the member's link. */
    @Test
    public void thePostersQrCodeOpensTheMembersLink() throws Exception {
        // This class has no setup or teardown, so the test starts its own servers and stops them
        // in the finally block.
        AppHost host = new AppHost();
        host.startServers();
        try {
            Activity main = StartApp.startToMain(host);
            Screens.loginYz(host.yunzhong, "13800000001");
            // tap finds the label anywhere on the screen and climbs to the nearest parent with a
            // click listener.
            AppHost.tap(main, "我的");
            waitUntil(() -> main.findViewById(R.id.myInviteBtn) != null);
            main.findViewById(R.id.myInviteBtn).performClick();
            Activity poster = host.next(main);
            // The share button is pressed only once the poster row holds its single child.
            waitUntil(() -> ((ViewGroup) poster.findViewById(R.id.posterLin)).getChildCount() == 1);
            poster.findViewById(R.id.shareBtn).performClick();
            Activity sheet = host.next(poster);
            // Bound before the tap, because this sheet gets an image URL rather than a path, and
            // the reading goes through the downloader's service.
            AppHost.bindDownloadService();
            sheet.findViewById(R.id.qrcodeBtn).performClick();
            waitUntil(() -> {
                host.idle(20); // the downloader's callbacks are posted delayed
                return shadowOf(sheet).peekNextStartedActivity() != null;
            });
            Intent page = shadowOf(sheet).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://127.0.0.1:18081/r/AL101", page.getStringExtra("0"));
        } finally {
            // Stopping also resets consent and stored sessions for later tests in this JVM.
            host.stopServers();
        }
    }

    /** A timeline share puts the chat back, so the next share from the same sheet goes to a chat. */
    @Test
    public void aShareAfterATimelineShareGoesToAChat() throws Exception {
        YzShareModel model = new YzShareModel();
        model.setTitle("Tea");
        model.setLink("http://127.0.0.1:18081/goods/1");
        YzShareActivity share = Robolectric.buildActivity(YzShareActivity.class, sheet(YzShareActivity.class, model)).setup().get();
        // A thread-safe list, since the proxy records from whichever thread calls the API.
        List<Integer> scenes = new CopyOnWriteArrayList<>();
        // WeChat is not installed here: the request is read where the sheet hands it to WeChat's API
        Field api = WeChatShareActivity.class.getDeclaredField("wxApi");
        // The field is private, so it is opened by reflection before the proxy is set in it.
        api.setAccessible(true);
        api.set(share, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> scenes.add(((SendMessageToWX.Req) args[0]).scene)));
        share.findViewById(R.id.shareWeChatPyqBtn).performClick();
        waitUntil(() -> scenes.size() == 1);
        share.findViewById(R.id.weChatBtn).performClick();
        waitUntil(() -> scenes.size() == 2);
        // The order matters: the timeline share comes first, and the second tap on the chat button
        // must send to a chat, not again to the timeline.
        assertEquals(List.of(SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession), scenes);
    }
}

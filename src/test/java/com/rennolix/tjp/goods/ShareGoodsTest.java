/*
 * Opens the tb1001 goods detail, taps share and drives ShareGoodsActivity. The ticked chips decide
 * which lines make up the share text, and the ticked image cells decide which pictures are saved.
 * Saving is checked end to end. Permissions are granted and FileDownloader is set up and bound to
 * its service. A shadow ContentResolver then captures the bytes written to the gallery entry, and
 * those bytes are compared with the single file left in the app's DCIM folder.
 */
package com.rennolix.tjp.goods;

import static com.rennolix.tjp.goods.GoodsTestSupport.openDetail;
import static com.rennolix.tjp.goods.GoodsTestSupport.prepare;
import static com.rennolix.tjp.goods.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.rennolix.tjp.launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.biyingniao.BynStubServer;

/** Job 13: the share page builds its text from the ticked chips, and saves the ticked images to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsTest {
    private BynStubServer server;

    @Before public void start() throws Exception { server = BynStubServer.start(); }
    @After public void stop() { server.stop(); }

    @Test
    public void chipsBuildTheShareTextAndTickedImagesAreSaved() throws Exception {
        prepare(true);
        GoodsInfoActivity detail = openDetail(1, "tb1001", "Cotton T-shirt");
        detail.findViewById(R.id.shareBtn).performClick();
        // The share tap only records a start. The test then builds ShareGoodsActivity with that
        // same intent, so it gets the goods' extras.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareGoodsActivity.class.getName(), intent.getComponent().getClassName());

        ShareGoodsActivity share = Robolectric.buildActivity(ShareGoodsActivity.class, intent).setup().get();
        waitFor(() -> share.findViewById(R.id.recommendInfo) != null);
        TextView text = share.findViewById(R.id.recommendInfo);
        // With no chip ticked yet, the text already holds the price line but not the goods title.
        assertTrue(text.getText().toString().contains("【到手价】39元"));
        assertFalse(text.getText().toString().contains("Cotton T-shirt"));

        // chips: 标题, 收益 (the goods has a commission), 链接
        RecyclerView chips = share.findViewById(R.id.recommendRecyclerView);
        // Waits for the three chips to be bound before tapping them by index.
        waitFor(() -> chips.getChildCount() == 3);
        // Ticking chips 0 and 2 adds the title, which becomes the first line, and the link line.
        // Chip 1 stays as it was.
        chips.getChildAt(0).performClick();
        chips.getChildAt(2).performClick();
        String shareText = text.getText().toString();
        assertTrue(shareText, shareText.startsWith("Cotton T-shirt\n"));
        // Only the link's address up to mid= is checked, so the value after it is not pinned.
        assertTrue(shareText, shareText.contains("【商品链接】http://127.0.0.1:18081/goods/info?i=1&id=tb1001&type=1&mid="));

        share.findViewById(R.id.allSelectBtn).performClick();
        TextView count = share.findViewById(R.id.itemCount);
        TextView size = share.findViewById(R.id.itemCountSize);
        // After select all, the ticked count equals the total number of cells.
        assertEquals(size.getText().toString(), count.getText().toString());

        // only the first goods picture stays ticked (cells: poster, tb1001a, tb1001b); saving downloads it
        // through FileDownloader and copies it into the gallery once the download has completed
        RecyclerView images = share.findViewById(R.id.goodsImgRecyclerView);
        images.getChildAt(0).performClick();
        images.getChildAt(2).performClick();
        // With all three cells ticked, tapping cells 0 and 2 unticks the poster and tb1001b, which
        // leaves a count of 1.
        assertEquals("1", count.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // The save path needs these permissions, and the shadow application grants them without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        FileDownloader.setup(app); // as MyApp.init does once the privacy terms are accepted
        AppHost.bindDownloadService();
        // Robolectric has no MediaStore provider: the gallery entry's bytes land here
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The next inserted row gets id 1, so the gallery address the app inserts matches the
        // address registered on the next line.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
        // The stream is registered for the Images address ending in /1, the id set on the line
        // above.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        share.findViewById(R.id.shareLocalBtn).performClick();
        waitFor(() -> {
            // Advancing the looper clock by 20 ms each round lets the delayed download callbacks
            // run, and one of them triggers the gallery copy.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the downloader's callbacks are posted delayed
            return gallery.size() > 0;
        });
        File[] saved = share.getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("tb1001a_"));
        // The gallery entry must hold exactly the bytes of the one downloaded file, whose name
        // starts with the ticked picture's id tb1001a_.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), gallery.toByteArray());
    }
}

/*
 * Uploads a small temporary file as an image through UploadApi and checks that the returned
 * address points back to it by file name.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.tjp.yunzhong.api.upload.UploadApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.yunzhong.YunzhongServer;

@RunWith(RobolectricTestRunner.class)
public class UploadApiTest {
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
    public void uploadedImageGetsAnAddress() throws Exception {
        YzRecorder.loginAs(server, "13800000001");
        // createTempFile adds a random part between prefix and suffix, so the name is unique and
        // the endsWith check ties the reply to this file.
        File file = File.createTempFile("photo", ".png");
        // Three bytes are enough, since the reply check looks only at the name.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        YzRecorder up = new YzRecorder();
        UploadApi.getInstance(YzRecorder.context()).uploadImage(file.getPath(), up);
        assertTrue(up.await().data().get("img_url").getAsString().endsWith(file.getName()));
    }
}

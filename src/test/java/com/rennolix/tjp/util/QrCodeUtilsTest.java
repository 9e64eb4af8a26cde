/*
 * Encodes a URL with ZXing's QRCodeWriter, draws it into a 200 by 200 bitmap, and checks that
 * QrCodeUtils.decodeBitmap returns the same URL. It also checks that an all-white bitmap of the
 * same size decodes to null.
 */
package com.rennolix.tjp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    @Test
    public void decodesADrawnQrCodeAndNothingFromABlankImage() throws Exception {
        // encode returns a BitMatrix of exactly the requested 200 by 200, margin included, so
        // every pixel below has a matching bit.
        BitMatrix matrix = new QRCodeWriter().encode("https://127.0.0.1/goods?id=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set bits become black pixels and clear bits white, giving the decoder a plain
                // two-tone image.
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("https://127.0.0.1/goods?id=42", QrCodeUtils.decodeBitmap(image));

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A blank image yields null rather than an exception.
        assertNull(QrCodeUtils.decodeBitmap(blank));
    }
}

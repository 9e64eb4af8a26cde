package com.rennolix.tjp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.e.e_2;
import com.google.e.j;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decode a QR code in a photo
 */
public class QrCodeUtils {

    /**
     * Filled once in the static block. Every decode call reads this same map.
     */
    public static final Map<e_2, Object> HINTS = new EnumMap<>(e_2.class);

    static {
        List<com.google.e.a_2> formats = new ArrayList<>();
        formats.add(com.google.e.a_2.AZTEC);
        formats.add(com.google.e.a_2.CODABAR);
        formats.add(com.google.e.a_2.CODE_39);
        formats.add(com.google.e.a_2.CODE_93);
        formats.add(com.google.e.a_2.CODE_128);
        formats.add(com.google.e.a_2.DATA_MATRIX);
        formats.add(com.google.e.a_2.EAN_8);
        formats.add(com.google.e.a_2.EAN_13);
        formats.add(com.google.e.a_2.ITF);
        formats.add(com.google.e.a_2.MAXICODE);
        formats.add(com.google.e.a_2.PDF_417);
        formats.add(com.google.e.a_2.QR_CODE);
        formats.add(com.google.e.a_2.RSS_14);
        formats.add(com.google.e.a_2.RSS_EXPANDED);
        formats.add(com.google.e.a_2.UPC_A);
        formats.add(com.google.e.a_2.UPC_E);
        formats.add(com.google.e.a_2.UPC_EAN_EXTENSION);

        HINTS.put(e_2.TRY_HARDER, com.google.e.a_2.QR_CODE);
        HINTS.put(e_2.POSSIBLE_FORMATS, formats);
        HINTS.put(e_2.CHARACTER_SET, "utf-8");
    }

    /**
     * Returns null when the file cannot be decoded or no code is found.
     */
    public static String decodeFromFile(String filePath) {
        return decodeBitmap(loadScaledBitmap(filePath));
    }

    /**
     * The first attempt uses com.google.e.b.j. Any exception triggers one retry with
     * com.google.e.b.h on the same pixels. A null image throws before source is set, so the retry
     * is skipped and null is returned.
     */
    public static String decodeBitmap(Bitmap image) {
        j source = null;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // The buffer holds one int per pixel. A 1000×400 image needs 400,000 ints, about 1.6
            // MB.
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new j(width, height, pixels);
            com.google.e.c_2 binaryBitmap = new com.google.e.c_2(new com.google.e.b.j(source));
            return new com.google.e.h().a(binaryBitmap, HINTS).a();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (source != null) {
                    com.google.e.c_2 binaryBitmap = new com.google.e.c_2(new com.google.e.b.h(source));
                    return new com.google.e.h().a(binaryBitmap, HINTS).a();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    private static Bitmap loadScaledBitmap(String filePath) {
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, newOpts);

            // The sample size is the height divided by 400, and at least 1. Example: a 3000 px
            // tall photo gives 7, which BitmapFactory rounds down to 4, so the result is about 750
            // px tall. An unreadable file reports a negative height, which gives 1, and the second
            // decode then returns null.
            newOpts.inSampleSize = (newOpts.outHeight / 400) > 0 ? (newOpts.outHeight / 400) : 1;
            newOpts.inJustDecodeBounds = false;

            return BitmapFactory.decodeFile(filePath, newOpts);
        } catch (Exception e) {
            return null;
        }
    }

}

/*
 * Reads barcodes, QR codes among them, from an image file or a Bitmap with ZXing. A file is first
 * decoded at reduced size, near 400 pixels tall. Its pixels then become a luminance source that
 * MultiFormatReader tries with a hybrid binarizer and, on failure, a global histogram one, both
 * with the shared HINTS. Each failure along the way ends in null instead of an exception.
 */
package com.rennolix.tjp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decode a QR code in a photo
 */
public class QrCodeUtils {

    /**
     * Filled once in the static block below and handed to every decode call.
     */
    public static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        // The format list limits MultiFormatReader to these symbologies, and any format left out
        // is not tried.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);

        HINTS.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Decoded byte content is read as UTF-8.
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    public static String decodeFromFile(String filePath) {
        // A file that cannot be loaded gives a null Bitmap, which decodeBitmap turns into a null
        // result.
        return decodeBitmap(loadScaledBitmap(filePath));
    }

    /**
     * The first attempt uses HybridBinarizer. Any exception triggers one retry with
     * GlobalHistogramBinarizer on the same pixels. A null image throws before source is set, so the retry
     * is skipped and null is returned.
     */
    public static String decodeBitmap(Bitmap image) {
        RGBLuminanceSource source = null;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // Holds one ARGB int per pixel, row by row, which is the layout RGBLuminanceSource
            // expects.
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            return new MultiFormatReader().decode(binaryBitmap, HINTS).getText();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (source != null) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    return new MultiFormatReader().decode(binaryBitmap, HINTS).getText();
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
            // The first decode reads only the dimensions, not the pixels.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, newOpts);

            // The sample size is the height divided by 400, rounded down, with a floor of 1: a
            // 1200-pixel-tall photo gives 3, and a 350-pixel one gives 1. BitmapFactory rounds a
            // sample size down to a power of two, so 3 acts as 2.
            newOpts.inSampleSize = (newOpts.outHeight / 400) > 0 ? (newOpts.outHeight / 400) : 1;
            newOpts.inJustDecodeBounds = false;

            // decodeFile returns null for a file it cannot decode, and any exception also becomes
            // null below.
            return BitmapFactory.decodeFile(filePath, newOpts);
        } catch (Exception e) {
            return null;
        }
    }

}

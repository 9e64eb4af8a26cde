/*
 * Static helpers for images. They encode a Bitmap as PNG bytes or a PNG file, decode a file
 * down-sampled and scaled toward a target box, and decode a base64 data URI. They also locate the
 * image folder on external storage and turn a yyyy-MM-dd date into epoch milliseconds. saveBitmap
 * relies on getImageDir to create the folder before it opens the file.
 */
package com.rennolix.tjp.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * func: Bitmap to png
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean releaseBg) {
        byte[] bytes = null;
        // A null bitmap gives null, not an empty array.
        if (null == bitmap) {
            return bytes;
        }

        // 压缩比
        int seekbarQuality = 100;
        final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, seekbarQuality, bytestream);
        if (releaseBg) {
            // Recycling happens only after compress has written all bytes to the stream; the
            // caller's bitmap is unusable afterwards.
            bitmap.recycle();
        }
        bytes = bytestream.toByteArray();
        try {
            bytestream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * func:压缩bitmap
     *
     * @param accurate     是否准确到达指定宽高
     */
    public static Bitmap decodeSampledBitmap(String filePath, int outMaxHeight, int outMaxWidth,
                                             boolean accurate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are decoded.
            Bitmap bm = BitmapFactory.decodeFile(filePath, options);
            if (bm != null) {
                bm.recycle();
            }

            int scale;
            double scaleHeight = options.outHeight * 1.0 / outMaxHeight;
            double scaleWidth = options.outWidth * 1.0 / outMaxWidth;

            // Example: a 4000x3000 file and a 1000x1000 box give scaleHeight 3.0 and scaleWidth
            // 4.0. Accurate mode takes the smaller value, 3, so the image still covers the box;
            // otherwise it takes the larger, 4, so the image fits inside.
            if (accurate) {  //准确的宽高
                scale = scaleHeight > scaleWidth ? (int) scaleWidth : (int) scaleHeight;
            } else {
                scale = scaleHeight < scaleWidth ? (int) scaleWidth : (int) scaleHeight;
            }


            if (scale <= 1) {
                scale = 1;
            }

            options.inSampleSize = scale;
            //考虑到内存的问题 进行循环判断
            final int MAX_SIZE = 2764800;
            // The pixel count is divided by inSampleSize once per step. For 4000x3000 starting at
            // 3, the loop stops at 5, where 12,000,000/5 = 2,400,000 is within the limit.
            while (((options.outHeight * options.outWidth) / options.inSampleSize) > MAX_SIZE) {
                options.inSampleSize++;
            }


            int outHeight = 0;
            int outWidth = 0;

            // Accurate mode fills the box on the tighter side and overflows the other: 4000x3000
            // into 1000x1000 gives 1333x1000. Without accurate it gives 1000x750, which fits
            // inside.
            if (accurate) {
                if (scaleHeight > scaleWidth)//初始化最终的 预览的 图片的宽，高，也是为了方便测量
                {
                    outHeight = (int) (1.0 * outMaxWidth * (options.outHeight) / (options.outWidth));
                    outWidth = outMaxWidth;
                } else {
                    outWidth = (int) (1.0 * outMaxHeight * (options.outWidth) / (options.outHeight));
                    outHeight = outMaxHeight;
                }
            } else {
                if (scaleHeight < scaleWidth)//初始化最终的 预览的 图片的宽，高，也是为了方便测量
                {
                    outHeight = (int) (1.0 * outMaxWidth * (options.outHeight) / (options.outWidth));
                    outWidth = outMaxWidth;
                } else {
                    outWidth = (int) (1.0 * outMaxHeight * (options.outWidth) / (options.outHeight));
                    outHeight = outMaxHeight;
                }
            }
            options.inJustDecodeBounds = false;
            Bitmap bitamp = BitmapFactory.decodeFile(filePath, options);
            if (bitamp == null) {
                return null;
            }

            //缩放bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitamp, outWidth, outHeight, true);
            // The decoded bitmap is recycled only when scaling produced a different object.
            if (scaledBitmap != null && scaledBitmap != bitamp) {
                bitamp.recycle();
                bitamp = scaledBitmap;
            }
            if (accurate) {
                //居中裁剪到指定宽高
                Bitmap canvasBitmap = Bitmap.createBitmap(bitamp,
                        (bitamp.getWidth() - outMaxWidth) >> 1,
                        (bitamp.getHeight() - outMaxHeight) >> 1, outMaxWidth, outMaxHeight);
                if (canvasBitmap == null) {
                    return bitamp;
                }
                if (canvasBitmap != bitamp) {
                    bitamp.recycle();
                }
                bitamp = canvasBitmap;
            }

            return bitamp;
        } catch (OutOfMemoryError e) {

        }


        return null;
    }

    /**
     * func:生成bitmap
     */
    public static Bitmap decodeBase64Image(String ImageBase64Str) {
        Bitmap b = null;
        try {
            // Base64图像数据
            String imageDataBytes;
            // Only strings starting with data:image are decoded, using the part after the first
            // comma. Any other input, or a null string that throws, returns null.
            if (ImageBase64Str.startsWith("data:image")) {
                imageDataBytes = ImageBase64Str.split(",")[1];
                byte[] data = Base64.decode(imageDataBytes, Base64.DEFAULT);
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * func：保存bitmap到磁盘
     *
     * @return 全路径
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File file;
        String path = getImageDir();
        file = new File(path, name);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null when the file cannot be opened for writing; an existing file with this
            // name is overwritten.
            return null;
        }


        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    // 获取图片存储目录
    public static String getImageDir() {
        // Images live under tjp/img on external storage, and the folder is created when it is
        // missing.
        String path = Environment.getExternalStorageDirectory().getPath();
        File file2 = new File(path + "/tjp/img");
        if (!file2.exists() || !file2.isDirectory()) {
            file2.mkdirs();
        }
        return file2.getPath();
    }

    public static long parseDateToMillis(String dataSource) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date data = simpleDateFormat.parse(dataSource);

            // The date is read in the default time zone, so the result is that day's midnight
            // there. Unparseable text falls back to the current time.
            return data.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

}

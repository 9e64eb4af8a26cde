/*
 * Two MediaStore helpers. One inserts a JPEG image row named after the current time and returns
 * its content Uri. The other maps a content Uri back to a file path through the DATA column.
 */
package com.rennolix.tjp.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {
    public static Uri createImageUri(Context context) {
        String state = Environment.getExternalStorageState();
        // The display name is the current time as year, month, day, underscore, hour, minute and
        // second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String date = sdf.format(new Date(time));
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, date);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        Uri[] uri = {null};
        // With external storage mounted, the row goes into the external image collection, and
        // otherwise into the internal one; insert can return null.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            uri[0] = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri[0] = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        return uri[0];
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.ImageColumns.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            // No matching row gives null, and the finally block closes the cursor on every path.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

}

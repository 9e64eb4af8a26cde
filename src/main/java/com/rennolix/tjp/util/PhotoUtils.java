package com.rennolix.tjp.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Camera output for the registration picture fields: a new file in the app's picture folder,
 * shared with the camera through the app's file provider.
 */
public class PhotoUtils {
    private static File cameraFile;
    private static Uri cameraUri;

    public static Uri getCameraUri(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", cameraFile);
        return cameraUri;
    }

    /** The file path of a camera Uri made here, else of any other image Uri. */
    public static String getPath(Context context, Uri uri) {
        if (uri != null && uri.equals(cameraUri)) {
            return cameraFile.getAbsolutePath();
        }
        return UriUtils.getPath(context, uri);
    }
}

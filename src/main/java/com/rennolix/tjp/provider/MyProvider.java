package com.rennolix.tjp.provider;

import android.net.Uri;

import java.io.File;

/**
 * Uris of the app's own image files.
 */
public class MyProvider {

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}

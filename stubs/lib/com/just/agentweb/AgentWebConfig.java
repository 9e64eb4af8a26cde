// Stand-in for AgentWeb (com.just.agentweb, not served): clears the WebView's disk cache (the app's WebView cache folders).
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static void clearDiskCache(Context context) {
        File[] dirs = context.getCacheDir().listFiles();
        if (dirs == null) return;
        for (File dir : dirs) {
            if (dir.getName().toLowerCase().contains("webview")) delete(dir);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        file.delete();
    }
}

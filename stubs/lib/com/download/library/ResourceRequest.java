// Stand-in for the AgentWeb downloader (com.download.library, not served): one download. enqueue() fetches the URL on a worker thread
// into the app's download folder (retrying as set) and reports start, progress and result on the main thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceRequest {
    private final Context context;
    private final Extra extra = new Extra();
    private final Map<String, String> headers = new LinkedHashMap<>();

    ResourceRequest(Context context) {
        this.context = context;
    }

    public ResourceRequest url(String url) {
        extra.url = url;
        return this;
    }

    public ResourceRequest quickProgress() {
        return this;
    }

    public ResourceRequest addHeader(String key, String value) {
        if (key != null && !key.isEmpty()) headers.put(key, value);
        return this;
    }

    /**
     * Ignored: this stub shows no download notification, whereas the library uses this to show or
     * hide its progress notification.
     */
    public ResourceRequest setEnableIndicator(boolean enable) {
        return this;
    }

    /**
     * Ignored: a finished file is never opened here, whereas the library opens it automatically
     * when the download ends.
     */
    public ResourceRequest autoOpenIgnoreMD5() {
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        extra.retry = retry;
        return this;
    }

    public ResourceRequest setBlockMaxTime(long millis) {
        extra.blockMaxTime = millis;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Throwable error = null;
            File file = null;
            for (int attempt = 0; attempt <= extra.retry; attempt++) {
                try {
                    file = fetch(main, listener);
                    error = null;
                    break;
                } catch (Exception e) {
                    error = e;
                }
            }
            final Throwable err = error;
            final Uri path = file == null ? null : Uri.fromFile(file);
            main.post(() -> listener.onResult(err, path, extra.url, extra));
        }).start();
    }

    private File fetch(Handler main, DownloadListenerAdapter listener) throws Exception {
        long started = SystemClock.elapsedRealtime();
        HttpURLConnection conn = (HttpURLConnection) new URL(extra.url).openConnection();
        if (extra.blockMaxTime > 0) conn.setReadTimeout((int) Math.min(Integer.MAX_VALUE, extra.blockMaxTime));
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
        final long length = conn.getContentLengthLong();
        final String mime = conn.getContentType();
        final String disposition = conn.getHeaderField("Content-Disposition");
        main.post(() -> listener.onStart(extra.url, "", disposition, mime, length, extra));
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        String name = Uri.parse(extra.url).getLastPathSegment();
        File out = new File(dir, name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name);
        try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            long loaded = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
                loaded += n;
                final long l = loaded;
                final long used = SystemClock.elapsedRealtime() - started;
                main.post(() -> listener.onProgress(extra.url, l, length, used));
            }
        } finally {
            conn.disconnect();
        }
        return out;
    }
}

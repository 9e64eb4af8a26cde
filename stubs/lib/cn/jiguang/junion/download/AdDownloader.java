// Stand-in for the content SDK (cn.jiguang.junion): the SDK downloader (plain stand-in: it downloads nothing and only logs the request).
package cn.jiguang.junion.download;

import android.content.Context;
import android.util.Log;

import cn.jiguang.junion.jgad.entity.DownloadRequest;

public final class AdDownloader {
    private AdDownloader() {
    }

    public static void startDownload(Context context, DownloadRequest request) {
        Log.i("AdDownloader", "download not started: " + request.getInfo().getApp().getId());
    }
}

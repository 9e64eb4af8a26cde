// Stand-in for the content SDK (cn.jiguang.junion): album event reporting (plain stand-in: events are only logged).
package cn.jiguang.junion.report;

import android.util.Log;

import cn.jiguang.junion.report.event.ReportEvent;

public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void reportAlbum(ReportEvent event, String videoId, String albumId, String source) {
        Log.d("Reporter", event + " " + videoId + " " + albumId + " " + source);
    }
}

// Stand-in for the content SDK (cn.jiguang.junion): ad event reporting (plain stand-in: events are only logged).
package cn.jiguang.junion.report;

import android.util.Log;

import cn.jiguang.junion.report.event.AdEvent;

public final class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void report(AdEvent event, String sessionId, String url, String jumpUrl) {
        Log.d("AdEventTracker", event + " " + sessionId + " " + url + " " + jumpUrl);
    }

    public void reportScroll(AdEvent event, String sessionId, String url, String jumpUrl, float percent) {
        Log.d("AdEventTracker", event + " " + sessionId + " " + url + " " + percent);
    }

    public void track(AdEvent event, String providerId, String videoId, int value) {
        Log.d("AdEventTracker", event + " " + providerId + " " + videoId + " " + value);
    }
}

// Stand-in for the content SDK (cn.jiguang.junion): the JavaScript bridge the SDK web pages expose (as "jsbridge" and "YlJsBridge").
package cn.jiguang.junion.jgad.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsBridge {
    public interface Host {
        Activity getHostActivity();
    }

    private final Host host;
    private final WebView webView;

    public JsBridge(Host host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    /** The page may close its host screen. */
    @JavascriptInterface
    public void close() {
        final Activity activity = host.getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }

    /** A blank or missing address opens a blank page. */
    public static String prepareUrl(String url) {
        return url == null ? "about:blank" : url.trim();
    }
}

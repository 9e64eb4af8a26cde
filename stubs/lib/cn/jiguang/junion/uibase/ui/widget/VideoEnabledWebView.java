// Stand-in for the content SDK (cn.jiguang.junion): a WebView that reports its scrolling.
package cn.jiguang.junion.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {
    public interface ScrollListener {
        default void onScroll(int top) {
        }

        default void onScrollProgress(float scrollPercent) {
        }
    }

    private ScrollListener scrollListener;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
            float range = getContentHeight() * getScale() - getHeight();
            scrollListener.onScrollProgress(range > 0 ? Math.min(1f, t / range) : 1f);
        }
    }
}

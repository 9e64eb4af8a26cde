// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served). A FrameLayout around
// the list: pulling down at the top calls onRefresh, pulling up at the end calls onLoadMore; the header
// view shows while refreshing and the bottom view while loading, until finishRefreshing/finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View headerView;
    private View bottomView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setBottomView(View view) {
        if (bottomView != null) removeView(bottomView);
        bottomView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Empty in this stub, so the header never floats over the content; in the library, true makes
     * the header overlay the list instead of pushing it down.
     */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    /**
     * Empty in this stub, so there is no over-scroll bounce at the list ends as the library gives.
     */
    public void setEnableOverScroll(boolean enable) {
    }

    /** Starts a refresh as a pull-down at the top does. */
    public void startRefresh() {
        if (!enableRefresh || refreshing || listener == null) return;
        refreshing = true;
        if (headerView != null) headerView.setVisibility(VISIBLE);
        listener.onRefresh(this);
    }

    /** Starts loading more as a pull-up at the end does. */
    public void startLoadMore() {
        if (!enableLoadmore || loadingMore || listener == null) return;
        loadingMore = true;
        if (bottomView != null) bottomView.setVisibility(VISIBLE);
        listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) bottomView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = contentView();
            float dy = ev.getY() - downY;
            if (content != null && dy > 0 && !content.canScrollVertically(-1) && enableRefresh) return true;
            if (content != null && dy < 0 && !content.canScrollVertically(1) && enableLoadmore) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // In this stub, a pull of any length starts a refresh or a load, and only on release;
            // the library needs the pull to pass the header or bottom view height.
            if (dy > 0) startRefresh();
            else if (dy < 0) startLoadMore();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) return child;
        }
        return null;
    }
}

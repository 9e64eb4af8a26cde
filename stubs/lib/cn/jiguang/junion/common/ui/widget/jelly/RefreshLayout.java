// Stand-in for the content SDK (cn.jiguang.junion): a layout around a RecyclerView: pulling down at the top refreshes, reaching the end loads more; an empty list shows a text.
package cn.jiguang.junion.common.ui.widget.jelly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RefreshLayout extends FrameLayout {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean busy;
    private float downY;
    private OnRefreshListener listener;
    private RecyclerView list;
    private final TextView header;
    private final TextView footer;
    private final TextView emptyView;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = bar(context, Gravity.TOP, "…");
        footer = bar(context, Gravity.BOTTOM, "…");
        emptyView = bar(context, Gravity.CENTER, "");
    }

    private TextView bar(Context context, int gravity, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) getChildAt(i);
            }
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** Asks for the next page, once, while load-more is on. */
    public void loadMore() {
        if (loadMoreEnabled && !busy && listener != null) {
            busy = true;
            footer.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && refreshEnabled && !busy && listener != null
                && !list.canScrollVertically(-1)
                && event.getY() - downY > 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            busy = true;
            header.setVisibility(VISIBLE);
            listener.onRefresh();
        }
        return super.onInterceptTouchEvent(event);
    }

    public void finishRefresh() {
        busy = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        boolean empty = list.getAdapter() == null || list.getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty && emptyView.length() > 0 ? VISIBLE : GONE);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setHeaderBackGround(int colorRes) {
        header.setBackgroundResource(colorRes);
    }

    public void setFooterBackGround(int colorRes) {
        footer.setBackgroundResource(colorRes);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}

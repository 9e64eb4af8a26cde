// Stand-in for PagerGridLayoutManager (GcsSloop pager-layoutmanager, not served): fills pages of
// rows x columns cells; pages sit side by side (HORIZONTAL) or stacked (VERTICAL) and scroll.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final int rows;
    private final int columns;
    private final int orientation;
    private int offset;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        int cellW = width / columns, cellH = height / rows, perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage, cell = i % perPage;
            int left = getPaddingLeft() + (cell % columns) * cellW;
            int top = getPaddingTop() + (cell / columns) * cellH;
            if (orientation == HORIZONTAL) left += page * width - offset;
            else top += page * height - offset;
            if (left + cellW < 0 || left > getWidth() || top + cellH < 0 || top > getHeight()) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, width - cellW, height - cellH);
            layoutDecorated(view, left, top, left + cellW, top + cellH);
        }
    }

    private int maxOffset() {
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        int size = orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, (pages - 1) * size);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int next = Math.max(0, Math.min(maxOffset(), offset + d));
        int consumed = next - offset;
        offset = next;
        onLayoutChildren(recycler, state);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }
}

/*
 * Turns a RecyclerView into a pager. The snap helper makes each fling stop on one item, and the
 * scroll overrides record the sign of the last scroll step. A child attach listener and the idle
 * scroll state then turn layout changes into init, select and release calls on the
 * PageScrollListener. The helper and the listener are hooked up when the RecyclerView attaches,
 * and the listener is removed when it detaches.
 */
package com.rennolix.tjp.tiktok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that snaps one full-screen item at a time and reports page events.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageScrollListener pageScrollListener;
    private RecyclerView recyclerView;
    /**
     * Last dx or dy passed to scrolling; its sign tells which way the list moved, and its starting
     * value of 0 counts as moving forward.
     */
    private int scrollDelta;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Init fires when the attached page is the only child, as on the first layout,
                    // and not while a second page scrolls in beside one already shown.
                    if (pageScrollListener != null && getChildCount() == 1) {
                        pageScrollListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (pageScrollListener != null) {
                        // A zero or positive step means the content moved toward later positions;
                        // for example, dy = 40 while scrolling down to page 3 releases page 2 with
                        // isNext true.
                        pageScrollListener.onPageRelease(scrollDelta >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageScrollListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing the listener keeps a later reattach from registering it twice.
        view.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Pages are reported only once scrolling has settled, never during drags or flings.
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageScrollListener == null) return;
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) return;
        int position = getPosition(snapView);
        // isBottom compares with the last adapter position; for example, position 9 of 10 items is
        // the bottom.
        pageScrollListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}

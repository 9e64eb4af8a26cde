/*
 * Banner row of the home index. The inherited grid is swapped for a horizontal list with page
 * snapping. While turning is on, a runnable posted on this view advances one page every TURN_MS,
 * wrapping from the last banner to the first.
 */
package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chaohuicai.tjp.R;

/**
 * The home index banners: one image per page, turning every 3 s between startTurning() and
 * stopTurning().
 */
public class IndexBannerView extends IndexItemsView {
    private static final long TURN_MS = 3000;
    private int page = 0;
    private boolean turning = false;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // A run after stopTurning, or with no banners, ends the cycle without posting again.
            if (!turning || items.isEmpty()) return;
            // For example, three banners on page 2 give (2 + 1) % 3 = 0, back to the first banner.
            page = (page + 1) % items.size();
            recyclerView.smoothScrollToPosition(page);
            postDelayed(this, TURN_MS);
        }
    };

    public IndexBannerView(Context context) {
        this(context, null);
    }

    public IndexBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.index_banner_item);
    }

    IndexBannerView(Context context, AttributeSet attrs, int itemLayout) {
        // The one-column grid set by the base class is replaced just below.
        super(context, attrs, 1, itemLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    /** Starts turning the pages. */
    public void startTurning() {
        // The guard keeps a second call from posting a second runnable, which would turn the pages
        // twice as often.
        if (!turning) {
            turning = true;
            postDelayed(turn, TURN_MS);
        }
    }

    /** Stops turning the pages. */
    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }
}

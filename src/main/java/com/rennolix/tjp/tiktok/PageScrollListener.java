package com.rennolix.tjp.tiktok;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface PageScrollListener {
    /**
     * The first page has been laid out.
     */
    default void onInitComplete() {
    }

    /**
     * The list came to rest on the page at position; isBottom is true on the last page.
     */
    default void onPageSelected(int position, boolean isBottom) {
    }

    /**
     * The page at position left the screen; isNext is true when the list moved on to a later page.
     */
    default void onPageRelease(boolean isNext, int position) {
    }
}

/*
 * Puts the same gap under every item of a list, the last one included.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Gap under each row of a one-column goods list. */
public class GoodsItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GoodsItemDecoration(Context context) {
        // The gap is 8 dp converted to pixels and rounded; at density 2.75 that gives 22 px.
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}

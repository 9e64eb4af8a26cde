package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the two-column goods grid of the home index. Full-span rows (the list header) get none;
 * left cells get the outer gap on the left, right cells on the right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context) {
        space = Math.round(5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() > 1) {
            return;
        }
        outRect.top = space;
        outRect.left = lp.getSpanIndex() == 0 ? space * 2 : space;
        outRect.right = lp.getSpanIndex() == 0 ? space : space * 2;
    }
}

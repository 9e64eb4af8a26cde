/*
 * Adds 5dp of empty space below every row of a list, converted to pixels once, in the constructor.
 */
package com.rennolix.tjp.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list with 5dp below each row.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration2(Context context) {
        // Example: at density 2.75, 5 × 2.75 = 13.75, which rounds to 14 px.
        space = Math.round(5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}

/*
 * Pads every row with the same 10dp on its left, right and bottom, and adds 10dp on top only for
 * the first row. This gives a 10dp gap between rows and a 10dp border around the list.
 */
package com.rennolix.tjp.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list with 10dp between its rows and along its sides.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(Context context) {
        space = Math.round(10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: at density 3 the space is 30 px, so adapter position 0 gets (30, 30, 30, 30)
        // and every later row gets (30, 0, 30, 30).
        outRect.set(space, parent.getChildAdapterPosition(view) == 0 ? space : 0, space, space);
    }
}

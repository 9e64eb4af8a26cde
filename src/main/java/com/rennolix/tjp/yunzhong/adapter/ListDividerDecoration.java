package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list with a 1dp gap under each row, through which the list's background shows as a
 * divider.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int divider;

    public ListDividerDecoration(Context context) {
        divider = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, divider);
    }
}

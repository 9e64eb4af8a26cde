/*
 * Draws a one-pixel line under each visible row of a list, in a colour read from resources. It
 * reserves one pixel below every row through its offsets, then paints the line into that gap in
 * onDraw.
 */
package com.rennolix.tjp.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;

/**
 * A 1px line under each coupon row.
 */
public class CouponListDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public CouponListDivider(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.decoration_divider));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The 1 is in raw pixels, not dp, so the line is one physical pixel thick at any screen
        // density.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the list width inside its left and right padding, from the child's
            // bottom edge down one pixel, filling the strip that getItemOffsets reserved.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}

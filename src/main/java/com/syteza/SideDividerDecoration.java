/*
 * Draws colored strips beside RecyclerView items and reserves space for them, with a subclass
 * supplying the styles for each layout position through getSidesForPosition. onDraw walks the
 * attached children, looks up each one's DecorSides and, for every enabled side, converts start,
 * thickness and end through DisplayUtils.dpToPx. It then hands those values to one of four private
 * helpers. Each helper turns a view's bounds plus its margins into a rectangle just outside the
 * margin and fills it with the single shared Paint. getItemOffsets queries the same method and
 * sets the insets from the start values of enabled sides.
 */
package com.syteza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线绘制的原理和 Android 中其他 View 的绘制原理一样，都是通过 Canvas 结合 Paint 实现的。
 * <p>
 * 这里关键的一点在于分割线位置的确定，即 left、top、right、bottom 四个数值的计算。
 * 分割线紧贴 item 的 margin 外侧绘制；两端的偏移量不大于 0 时，分割线两端各向外延伸一个分割线宽度，
 * 否则两端按偏移量向内收缩。
 */

public abstract class SideDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Reused for every strip; the color is set right before each drawRect, so no draw depends on
     * the previous color.
     */
    private Paint paint;
    private Context context;

    public SideDividerDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // getChildCount covers only views currently laid out, so strips are drawn for attached
        // items, not for the whole adapter.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            // The layout position, not the adapter position, is what getSidesForPosition receives
            // here and in getItemOffsets.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
                    .getViewLayoutPosition();
            DecorSides sides = getSidesForPosition(position);
            // bottom
            if (sides.getBottom().isEnabled()) {
                int start = DisplayUtils.dpToPx(context, sides.getBottom().getStart());
                int thickness = DisplayUtils.dpToPx(context, sides.getBottom().getThickness());
                int end = DisplayUtils.dpToPx(context, sides.getBottom().getEnd());
                drawLeft(view, c, parent, sides.getBottom().getColor(),
                        start, thickness, end);
            }
            // top
            if (sides.getTop().isEnabled()) {
                int start = DisplayUtils.dpToPx(context, sides.getTop().getStart());
                int thickness = DisplayUtils.dpToPx(context, sides.getTop().getThickness());
                int end = DisplayUtils.dpToPx(context, sides.getTop().getEnd());
                drawTop(view, c, parent, sides.top.getColor(),
                        start, thickness, end);
            }
            // left
            if (sides.getLeft().isEnabled()) {
                int start = DisplayUtils.dpToPx(context, sides.getLeft().getStart());
                int thickness = DisplayUtils.dpToPx(context, sides.getLeft().getThickness());
                int end = DisplayUtils.dpToPx(context, sides.getLeft().getEnd());
                drawRight(view, c, parent, sides.getLeft().getColor(),
                        start, thickness, end);
            }
            // right
            if (sides.getRight().isEnabled()) {
                int start = DisplayUtils.dpToPx(context, sides.getRight().getStart());
                int thickness = DisplayUtils.dpToPx(context, sides.getRight().getThickness());
                int end = DisplayUtils.dpToPx(context, sides.getRight().getEnd());
                drawBottom(view, c, parent, sides.getRight().getColor(),
                        start, thickness, end);
            }
        }
    }

    private void drawBottom(View view, Canvas c, RecyclerView parent, int color, int thickness, int start, int end) {
        // A start or end of zero or less becomes minus thickness, pushing that end outward.
        // Example: bottom 200, bottomMargin 4, thickness 2, left 0, right 300, no side margins and
        // start = end = 0 give the rectangle (-2, 204, 302, 206); start 10 would move the left
        // edge in to 10.
        if (start <= 0) {
            start = -thickness;
        }
        if (end <= 0) {
            end = -thickness;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int top = view.getBottom() + layoutParams.bottomMargin;
        int bottom = top + thickness;
        int left = view.getLeft() - layoutParams.leftMargin + start;
        int right = view.getRight() + layoutParams.rightMargin - end;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawTop(View view, Canvas c, RecyclerView parent, int color, int thickness, int start, int end) {
        if (start <= 0) {
            start = -thickness;
        }
        if (end <= 0) {
            end = -thickness;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The strip's bottom edge sits on the outer side of the top margin, and the strip extends
        // thickness pixels upward from there.
        int bottom = view.getTop() - layoutParams.topMargin;
        int top = bottom - thickness;
        int left = view.getLeft() - layoutParams.leftMargin + start;
        int right = view.getRight() + layoutParams.rightMargin - end;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawLeft(View view, Canvas c, RecyclerView parent, int color, int thickness, int start, int end) {
        if (start <= 0) {
            start = -thickness;
        }
        if (end <= 0) {
            end = -thickness;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // This is a vertical strip ending at the outer edge of the left margin; start trims from
        // the top and end from the bottom, with the same outward extension when either is not
        // positive.
        int right = view.getLeft() - layoutParams.leftMargin;
        int left = right - thickness;
        int top = view.getTop() - layoutParams.topMargin + start;
        int bottom = view.getBottom() + layoutParams.bottomMargin - end;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawRight(View view, Canvas c, RecyclerView parent, int color, int thickness, int start, int end) {
        if (start <= 0) {
            start = -thickness;
        }
        if (end <= 0) {
            end = -thickness;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Mirror of drawLeft: the strip begins at the outer edge of the right margin and grows
        // rightward by thickness.
        int left = view.getRight() + layoutParams.rightMargin;
        int right = left + thickness;
        int top = view.getTop() - layoutParams.topMargin + start;
        int bottom = view.getBottom() + layoutParams.bottomMargin - end;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();

        DecorSides sides = getSidesForPosition(position);
        // A null result falls back to builder defaults, where every side is disabled, so all four
        // insets stay 0.
        if (sides == null) {
            sides = new DecorSidesBuilder()
                    .build();
        }

        int left, top, right, bottom;
        left = top = right = bottom = 0;
        // A disabled side contributes 0; an enabled side contributes only its start value, so
        // thickness and end never change the reserved space.
        if (sides.getBottom().isEnabled()) {
            left = DisplayUtils.dpToPx(context, sides.getBottom().getStart());
        }
        if (sides.getTop().isEnabled()) {
            top = DisplayUtils.dpToPx(context, sides.getTop().getStart());
        }
        if (sides.getLeft().isEnabled()) {
            right = DisplayUtils.dpToPx(context, sides.getLeft().getStart());
        }
        if (sides.getRight().isEnabled()) {
            bottom = DisplayUtils.dpToPx(context, sides.getRight().getStart());
        }

        outRect.set(
                left,
                top,
                right,
                bottom
        );
    }

    /**
     * The result and its four sides are read for each attached child on every draw pass, so this
     * must return a DecorSides with all four sides set; builder output always meets this.
     */
    public abstract DecorSides getSidesForPosition(int position);
}

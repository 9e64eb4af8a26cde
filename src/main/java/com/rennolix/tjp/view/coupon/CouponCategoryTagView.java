/*
 * Scrolling row of text tags built from coupon categories. setCategories rebuilds the row and
 * reapplies the last selection, and selectTag keeps one tag highlighted. A tap highlights its tag
 * before telling the OnTagClickListener its position. The row is the single child of the scroll
 * view, so the tags scroll sideways when they overflow.
 */
package com.rennolix.tjp.view.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponCategoryModel;

import java.util.List;

/**
 * A scrolling row of category tags, one per coupon category; one tag is selected at a time.
 */
public class CouponCategoryTagView extends HorizontalScrollView {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final LinearLayout tagRow;
    private OnTagClickListener listener;
    /**
     * Index of the highlighted tag, or -1 when none is highlighted.
     */
    private int selectedPosition = -1;

    public CouponCategoryTagView(Context context) {
        this(context, null);
    }

    public CouponCategoryTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tagRow = new LinearLayout(context);
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tagRow);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<YzCouponCategoryModel> categories) {
        tagRow.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.coupon_tag_padding);
        for (int i = 0; i < categories.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(categories.get(i).getName());
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padding, padding, padding, padding);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so the listener sees the
                    // tapped tag highlighted; the listener is still called when the tapped tag was
                    // already selected.
                    selectTag(position, false);
                    if (listener != null) {
                        listener.onTagClick(position);
                    }
                }
            });
            tagRow.addView(tag);
        }
        // Keeps the earlier selection across a rebuild, or falls back to the first tag. For
        // example, with tag 2 selected before, five new categories highlight tag 2, while two new
        // categories leave none selected and selectedPosition at -1.
        int selected = selectedPosition < 0 ? 0 : selectedPosition;
        // Cleared first because selectTag ignores the position it already holds, and the new tags
        // still need their colors set.
        selectedPosition = -1;
        selectTag(selected, false);
    }

    /**
     * Highlights the tag at position; with isScroll the row also scrolls it into view. A position
     * with no tag changes nothing.
     */
    public void selectTag(int position, boolean isScroll) {
        // An empty row, an out-of-range index or the already selected index leaves the current
        // highlight untouched.
        if (position < 0 || position >= tagRow.getChildCount() || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < tagRow.getChildCount(); i++) {
            TextView tag = (TextView) tagRow.getChildAt(i);
            tag.setSelected(i == position);
            tag.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.coupon_tag_selected : R.color.coupon_tag_normal));
        }
        if (isScroll) {
            // Scrolls until the tag's left edge reaches the row's left edge, as far as the row can
            // scroll.
            smoothScrollTo(tagRow.getChildAt(position).getLeft(), 0);
        }
    }
}

/*
 * Shows a one-row bar with a title on the left and a fixed "more" label on the right; a tap
 * anywhere on the view calls onFlashSalesClick. The bar and listener are built once in the
 * constructor, and initFlashSales only updates the title text, its colour and the background.
 */
package com.rennolix.tjp.decoration.view.sales;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_cpsrush: the flash-sales bar; a tap opens the flash sales by time slot.
 */
public class CPSFlashSalesView extends CPSBaseView {
    private final TextView title;

    public CPSFlashSalesView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        int padding = dip2px(context, 10);
        bar.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        // Width 0 with weight 1 lets the title take all the width the "more" label leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(context);
        more.setText(R.string.decoration_more);
        bar.addView(more);
        addView(bar);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a callback is set.
                if (cpsCallback != null) cpsCallback.onFlashSalesClick();
            }
        });
    }

    public void initFlashSales(Object remoteData) {
        JsonObject json = toJson(remoteData);
        title.setText(getString(json, "title"));
        setBaseTextColor(title, getString(json, "text_color"));
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
    }
}

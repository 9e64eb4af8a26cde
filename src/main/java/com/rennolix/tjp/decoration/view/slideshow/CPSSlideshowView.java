/*
 * Places target items side by side in a horizontal scroll view, each as wide as the screen, so one
 * item fills the view and the rest are scrolled to. The row is built once in the constructor and
 * initSlideshow clears and refills it.
 */
package com.rennolix.tjp.decoration.view.slideshow;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_slideshow: screen-wide images scrolled sideways; a tap opens the image's target.
 */
public class CPSSlideshowView extends CPSBaseView {
    private final LinearLayout rowLin;

    public CPSSlideshowView(Context context) {
        super(context);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        rowLin = new LinearLayout(context);
        scrollView.addView(rowLin);
        addView(scrollView);
    }

    public void initSlideshow(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        rowLin.removeAllViews();
        // Screen width in pixels, read on each call: on a 1080 px wide screen three items make a
        // 3240 px row.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < getList(json).size(); i++) {
            rowLin.addView(createTargetItem(i, getList(json).get(i).getAsJsonObject(), false),
                    new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}

/*
 * Lays out a horizontal row of tappable items built by the base view's createTargetItem; the
 * constructor creates the padded row once and initButtons refills it from the settings' list on
 * each call.
 */
package com.rennolix.tjp.decoration.view.buttons;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_button: a row of icons with titles; a tap opens the button's target.
 */
public class CPSButtonsView extends CPSBaseView {
    private final LinearLayout rowLin;

    public CPSButtonsView(Context context) {
        super(context);
        rowLin = new LinearLayout(context);
        int padding = dip2px(context, 8);
        rowLin.setPadding(0, padding, 0, padding);
        addView(rowLin);
    }

    public void initButtons(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        // Old items are removed first, so a repeated call replaces the row instead of appending to
        // it.
        rowLin.removeAllViews();
        for (int i = 0; i < getList(json).size(); i++) {
            // Width 0 with weight 1 splits the row equally, so four buttons each take a quarter of
            // its width.
            rowLin.addView(createTargetItem(i, getList(json).get(i).getAsJsonObject(), true),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

/*
 * Stacks the settings' list as target items in a vertical column; the constructor adds the column
 * once and initSimpleGraph empties and refills it on every call.
 */
package com.rennolix.tjp.decoration.view.simplegraph;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_simplegraph: full-width images one under another; a tap opens the image's target.
 */
public class CPSSimpleGraphView extends CPSBaseView {
    private final LinearLayout listLin;

    public CPSSimpleGraphView(Context context) {
        super(context);
        listLin = new LinearLayout(context);
        listLin.setOrientation(LinearLayout.VERTICAL);
        addView(listLin);
    }

    public void initSimpleGraph(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        listLin.removeAllViews();
        for (int i = 0; i < getList(json).size(); i++) {
            // No params are passed here, so each item keeps its own layout params or, without any,
            // gets the vertical LinearLayout default of full width.
            listLin.addView(createTargetItem(i, getList(json).get(i).getAsJsonObject(), false));
        }
    }
}

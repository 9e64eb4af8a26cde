/*
 * Shows the settings' list as a horizontal row of target items; the constructor adds an empty row
 * once and initCube clears and refills it on each call.
 */
package com.rennolix.tjp.decoration.view.cube;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_cube: images side by side in equal parts; a tap opens the image's target.
 */
public class CPSCubeView extends CPSBaseView {
    private final LinearLayout rowLin;

    public CPSCubeView(Context context) {
        super(context);
        rowLin = new LinearLayout(context);
        addView(rowLin);
    }

    public void initCube(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        rowLin.removeAllViews();
        for (int i = 0; i < getList(json).size(); i++) {
            // Zero width with weight 1 shares the row equally, so three images get a third each;
            // the flag is false here where CPSButtonsView passes true.
            rowLin.addView(createTargetItem(i, getList(json).get(i).getAsJsonObject(), false),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

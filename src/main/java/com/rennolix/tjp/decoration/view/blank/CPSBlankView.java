/*
 * Turns one component's settings into an empty spacer; initBlank can be called again to restyle
 * the same view.
 */
package com.rennolix.tjp.decoration.view.blank;

import android.content.Context;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_blank: empty space of the given height (dp) and colour.
 */
public class CPSBlankView extends CPSBaseView {

    public CPSBlankView(Context context) {
        super(context);
    }

    public void initBlank(Object remoteData) {
        JsonObject json = toJson(remoteData);
        // Without a height key the minimum height is left unchanged.
        if (json.has("height")) setMinimumHeight(dip2px(getContext(), json.get("height").getAsInt()));
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
    }
}

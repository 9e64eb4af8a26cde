/*
 * Draws a divider: the constructor adds a full-width child view 1 dp high, and initLine resizes
 * it, sets side padding on the container and colours both the line and the background.
 */
package com.rennolix.tjp.decoration.view.line;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_line: a horizontal line (line_color, line_height dp) with side padding (dp).
 */
public class CPSLineView extends CPSBaseView {
    private final View line;

    public CPSLineView(Context context) {
        super(context);
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 1)));
    }

    public void initLine(Object remoteData) {
        JsonObject json = toJson(remoteData);
        if (json.has("line_height")) {
            // The existing layout params are changed in place, so the full width is kept; a
            // missing key leaves the 1 dp default.
            line.getLayoutParams().height = dip2px(getContext(), json.get("line_height").getAsInt());
        }
        if (json.has("padding")) {
            int padding = dip2px(getContext(), json.get("padding").getAsInt());
            // Only left and right padding change; top and bottom keep their current values.
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        setBaseBackgroundColor(line, getString(json, "line_color"));
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
    }
}

package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Top area of a page (flash sales, mine title bar) that reaches under the status bar: the pages
 * size and pad it and fade its background.
 */
public class IndexLayoutView extends LinearLayout {
    public IndexLayoutView(Context context) {
        super(context);
    }

    public IndexLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

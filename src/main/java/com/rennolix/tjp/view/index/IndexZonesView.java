package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;

import com.chaohuicai.tjp.R;

/** The home index zones: large entries, two to a row. */
public class IndexZonesView extends IndexItemsView {
    public IndexZonesView(Context context) {
        this(context, null);
    }

    public IndexZonesView(Context context, AttributeSet attrs) {
        super(context, attrs, 2, R.layout.index_zone_item);
    }
}

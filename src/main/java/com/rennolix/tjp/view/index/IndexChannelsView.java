package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;

import com.chaohuicai.tjp.R;

/** The home index channels: icon and title, five to a row. */
public class IndexChannelsView extends IndexItemsView {
    public IndexChannelsView(Context context) {
        this(context, null);
    }

    public IndexChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs, 5, R.layout.index_channel_item);
    }
}

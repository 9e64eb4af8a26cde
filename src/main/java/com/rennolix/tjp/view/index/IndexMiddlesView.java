package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;

import com.chaohuicai.tjp.R;

/** The home index middle adverts: a smaller banner, started and stopped like the top one. */
public class IndexMiddlesView extends IndexBannerView {
    public IndexMiddlesView(Context context) {
        this(context, null);
    }

    public IndexMiddlesView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.index_middle_item);
    }
}

package com.rennolix.tjp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaohuicai.tjp.R;

/**
 * Footer shown by the refresh layout while the next page loads: a small spinner and a line of text.
 */
public class LoadMoreFooterView extends LinearLayout {

    public LoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(R.string.yz_video_loading_more);
        text.setPadding(padding / 2, 0, 0, 0);
        addView(text);
    }
}

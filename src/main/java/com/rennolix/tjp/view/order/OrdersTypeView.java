package com.rennolix.tjp.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chaohuicai.tjp.R;

/**
 * A row of the order status tabs (R.array.order_type_names, tab index = status 0 to 3). A tap
 * highlights the tab and reports its index.
 */
public class OrdersTypeView extends LinearLayout {
    private final TextView[] tabs;
    private OnOrderTypeSelectListener listener;

    public interface OnOrderTypeSelectListener {
        default void onTypeSelected(int type) {
        }
    }

    public OrdersTypeView(Context context) {
        this(context, null);
    }

    public OrdersTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = context.getResources().getStringArray(R.array.order_type_names);
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            final int type = i;
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType(type, false);
                    if (listener != null) listener.onTypeSelected(type);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        selectType(0, false);
    }

    public void setOnTypeSelectListener(OnOrderTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the tab of the type. isPdd is passed by the order lists of the Pinduoduo channel,
     * whose tabs are the same.
     */
    public void selectType(int type, boolean isPdd) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == type);
            tabs[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == type ? R.color.tab_select_text : R.color.tab_default_text));
        }
    }
}

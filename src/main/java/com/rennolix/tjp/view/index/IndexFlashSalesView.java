/*
 * Flash-sales strip of the home index. setData turns each raw slot object from the index JSON into
 * a BynFlashSalesTimeModel and adds a time label for it. The labels and the more button report to
 * the same FlashSalesCallback method.
 */
package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;

import java.util.List;

/** The home index flash-sales strip: the slots' times and a "more" entry. */
public class IndexFlashSalesView extends LinearLayout {
    /**
     * Shared by all instances; it is used only to convert objects.
     */
    private static final Gson GSON = new Gson();
    private final LinearLayout timesLin;
    private FlashSalesCallback callback;

    public IndexFlashSalesView(Context context) {
        this(context, null);
    }

    public IndexFlashSalesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.index_flash_sales_view, this, true);
        timesLin = findViewById(R.id.flashTimesLin);
        findViewById(R.id.flashMoreBtn).setOnClickListener(v -> {
            if (callback != null) callback.onMoreClick();
        });
    }

    public void setCallback(FlashSalesCallback callback) {
        this.callback = callback;
    }

    /** The slots, as the index JSON gives them. */
    public void setData(List<Object> data) {
        // Clearing first lets repeated calls replace the slots instead of appending to them.
        timesLin.removeAllViews();
        for (Object o : data) {
            // The round trip through a JSON tree maps the generic parsed object, such as a map,
            // onto the model's fields by name.
            BynFlashSalesTimeModel time = GSON.fromJson(GSON.toJsonTree(o), BynFlashSalesTimeModel.class);
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flash_sales_time_item, timesLin, false);
            tv.setText(time.getShow_time());
            tv.setOnClickListener(v -> {
                // A time tap goes to the same callback as the more button, and the slot itself is
                // not passed on.
                if (callback != null) callback.onMoreClick();
            });
            timesLin.addView(tv);
        }
    }

    public interface FlashSalesCallback {
        default void onMoreClick() {}
    }
}

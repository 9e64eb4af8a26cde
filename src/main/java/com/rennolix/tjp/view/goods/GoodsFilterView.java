/*
 * Sort bar over the goods lists. The default, sales and price buttons set the keyword through
 * setKeyword, which recolors the buttons and, for taps, tells the FilterChangeListener so the list
 * reloads. The type button flips between one and two columns and reports the new type. Calls from
 * code with doFilter false only change the display.
 */
package com.rennolix.tjp.view.goods;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaohuicai.tjp.R;

/**
 * Sort bar of the goods lists. Its keyword is the sort the server takes: "" (综合), "sales"
 * (销量), "price_asc" / "price_desc" (价格, a second tap reverses). The type is the column count
 * shown by the switch: 0 hides it, 1 one column, 2 two columns.
 */
public class GoodsFilterView extends LinearLayout {
    public static final String SORT_DEFAULT = "";
    public static final String SORT_SALES = "sales";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";

    /**
     * Found in the inflated layout, which must contain all four ids.
     */
    private final TextView defaultBtn, salesBtn, priceBtn;
    private final ImageView typeBtn;
    private String keyword = SORT_DEFAULT;
    private int type = 0;
    private FilterChangeListener filterListener;

    public GoodsFilterView(Context context) {
        this(context, null);
    }

    public GoodsFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.goods_filter_view, this, true);
        defaultBtn = findViewById(R.id.filterDefaultBtn);
        salesBtn = findViewById(R.id.filterSalesBtn);
        priceBtn = findViewById(R.id.filterPriceBtn);
        typeBtn = findViewById(R.id.filterTypeBtn);
        defaultBtn.setOnClickListener(v -> setKeyword(SORT_DEFAULT, true));
        salesBtn.setOnClickListener(v -> setKeyword(SORT_SALES, true));
        // Tapping price while ascending switches to descending; from any other sort, including
        // descending, it goes to ascending.
        priceBtn.setOnClickListener(v -> setKeyword(SORT_PRICE_ASC.equals(keyword) ? SORT_PRICE_DESC : SORT_PRICE_ASC, true));
        typeBtn.setOnClickListener(v -> {
            // The type goes from 1 to 2, and from 0 or 2 to 1. The listener is told here and not
            // in setType, so setting the type from code does not trigger it.
            setType(type == 1 ? 2 : 1);
            if (filterListener != null) filterListener.onTypeChanged(type);
        });
        showKeyword();
    }

    public void setFilterListener(FilterChangeListener filterListener) {
        this.filterListener = filterListener;
    }

    /** Shows the sort; with doFilter the listener is told, so the list reloads. */
    public void setKeyword(String keyword, boolean doFilter) {
        // Null is stored as the default sort, so getKeyword never returns null.
        this.keyword = keyword == null ? SORT_DEFAULT : keyword;
        showKeyword();
        if (doFilter && filterListener != null) {
            filterListener.onKeywordChanged(this.keyword);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setType(int type) {
        this.type = type;
        // Type 0 hides the switch; type 2 shows the grid icon, and any other value shows the list
        // icon.
        typeBtn.setVisibility(type == 0 ? GONE : VISIBLE);
        typeBtn.setImageResource(type == 2 ? R.drawable.icon_filter_grid : R.drawable.icon_filter_list);
    }

    private void showKeyword() {
        // One color marks the selected sort's button, and the other color marks the rest.
        int on = Color.parseColor("#D53F35");
        int off = Color.parseColor("#333333");
        defaultBtn.setTextColor(SORT_DEFAULT.equals(keyword) ? on : off);
        salesBtn.setTextColor(SORT_SALES.equals(keyword) ? on : off);
        boolean price = SORT_PRICE_ASC.equals(keyword) || SORT_PRICE_DESC.equals(keyword);
        priceBtn.setTextColor(price ? on : off);
        // The arrow points down only for the descending price sort; default and sales keep the up
        // arrow on the unhighlighted price button.
        priceBtn.setText(SORT_PRICE_DESC.equals(keyword) ? "价格↓" : "价格↑");
    }

    public interface FilterChangeListener {
        default void onKeywordChanged(String keyword) {}

        default void onTypeChanged(int type) {}
    }
}

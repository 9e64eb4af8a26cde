/*
 * Inflates a search bar layout and routes its three taps to cpsCallback: the search text, the
 * category button and the message button. initView runs from both constructors, so the bound views
 * exist before any setter runs. initSearch reads the component settings, stores the search type
 * and passes each value to the matching setter. The listeners read searchType when tapped, so they
 * follow the latest initSearch call.
 */
package com.rennolix.tjp.decoration.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * Search bar of a decorated page: the search box, a category button and a message button. The
 * search type "shop" sends both the search and the category button to the shop's web pages.
 */
public class CPSSearchView extends CPSBaseView {
    private View searchLin;
    private TextView searchText;
    private TextView cateBtn;
    /**
     * Starts empty, so before initSearch the category button calls onCategoryClick and a search
     * tap reports an empty type.
     */
    private String searchType = "";

    public CPSSearchView(Context context) {
        super(context);
        initView();
    }

    public CPSSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attaching to this (true) makes the layout's views children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.cps_search_view, this, true);
        searchLin = findViewById(R.id.searchLin);
        searchText = findViewById(R.id.searchText);
        cateBtn = findViewById(R.id.cateBtn);
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpsCallback != null) cpsCallback.onSearchClick(searchType);
            }
        });
        cateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpsCallback == null) return;
                // Only the exact value "shop" selects onClassifyClick; any other search type,
                // empty included, selects onCategoryClick.
                if (searchType.equals("shop")) {
                    cpsCallback.onClassifyClick();
                } else {
                    cpsCallback.onCategoryClick();
                }
            }
        });
        findViewById(R.id.msgBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpsCallback != null) cpsCallback.onMessageClick();
            }
        });
    }

    /**
     * Settings of the U_cpsappsearch component: the same keys as the setters, plus search_type and
     * the background bg_color.
     */
    public void initSearch(Object remoteData) {
        JsonObject json = toJson(remoteData);
        searchType = getString(json, "search_type");
        // Font size is applied only when present, since an int has no empty value to pass on.
        if (json.has("font_size")) setFontSize(json.get("font_size").getAsInt());
        setFontColor(getString(json, "font_color"));
        setCateColor(getString(json, "cate_color"));
        setCateFontColor(getString(json, "cate_font_color"));
        setSearchColor(getString(json, "search_color"));
        setSearchTitle(getString(json, "search_title"));
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
    }

    public void setFontSize(int fontSize) {
        setBaseTextSize(searchText, fontSize);
    }

    public void setFontColor(String fontColor) {
        setBaseTextColor(searchText, fontColor);
    }

    public void setCateColor(String cateColor) {
        setBaseBackgroundColor(cateBtn, cateColor);
    }

    public void setCateFontColor(String cateFontColor) {
        setBaseTextColor(cateBtn, cateFontColor);
    }

    public void setSearchColor(String searchColor) {
        setBaseBackgroundColor(searchLin, searchColor);
    }

    public void setSearchTitle(String searchTitle) {
        // An empty or missing title keeps the current text instead of blanking the box.
        if (!TextUtils.isEmpty(searchTitle)) searchText.setText(searchTitle);
    }
}

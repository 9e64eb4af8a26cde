/*
 * Renders a vertical list of goods rows from one component's settings. initGoods parses each list
 * entry into BynGoodsModelV3 with the base view's gson, builds a row of an 80 dp cover image and
 * the title, and hands taps to cpsCallback with the entry's index. The list is cleared before
 * rebuilding, so the method can be called again with new settings.
 */
package com.rennolix.tjp.decoration.view.goods.cps;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_goodscpslist: rebate goods (cover and title), one row each; a tap opens the goods detail.
 */
public class CPSGoodsListView extends CPSBaseView {
    private final LinearLayout listLin;

    public CPSGoodsListView(Context context) {
        super(context);
        listLin = new LinearLayout(context);
        listLin.setOrientation(LinearLayout.VERTICAL);
        addView(listLin);
    }

    public void initGoods(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        listLin.removeAllViews();
        for (int i = 0; i < getList(json).size(); i++) {
            // Copied into final locals so the click listener captures this iteration's index and
            // goods.
            final int position = i;
            final BynGoodsModelV3 goods = gson.fromJson(getList(json).get(i), BynGoodsModelV3.class);
            LinearLayout row = new LinearLayout(getContext());
            int padding = dip2px(getContext(), 8);
            row.setPadding(padding, padding, padding, padding);
            ImageView cover = new ImageView(getContext());
            row.addView(cover, new LinearLayout.LayoutParams(dip2px(getContext(), 80), dip2px(getContext(), 80)));
            // An empty or missing cover url skips the image load and leaves the cover blank.
            if (!TextUtils.isEmpty(goods.getCover_image())) {
                Glide.with(getContext()).load(goods.getCover_image()).into(cover);
            }
            TextView title = new TextView(getContext());
            title.setPadding(padding, 0, 0, 0);
            title.setText(goods.getTitle());
            row.addView(title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no callback has been set.
                    if (cpsCallback != null) cpsCallback.onGoodsClick(position, goods);
                }
            });
            listLin.addView(row);
        }
    }
}

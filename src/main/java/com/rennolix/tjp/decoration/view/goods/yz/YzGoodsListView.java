/*
 * Builds a vertical list of plain text rows, one per entry of the settings' list, each parsed into
 * GoodsDataModel and showing its name. A tap reports the row's index and parsed entry to
 * onGoodsInfoClick; initGoods clears the list first, so calling it again replaces the rows.
 */
package com.rennolix.tjp.decoration.view.goods.yz;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;

/**
 * U_goods: goods of the Yunzhong shop, one row each; a tap opens the goods page.
 */
public class YzGoodsListView extends CPSBaseView {
    private final LinearLayout listLin;

    public YzGoodsListView(Context context) {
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
            // Final copies let each row's listener keep its own index and entry.
            final int position = i;
            final GoodsDataModel goods = gson.fromJson(getList(json).get(i), GoodsDataModel.class);
            TextView row = new TextView(getContext());
            int padding = dip2px(getContext(), 10);
            row.setPadding(padding, padding, padding, padding);
            row.setText(goods.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on a tap until a callback has been assigned.
                    if (cpsCallback != null) cpsCallback.onGoodsInfoClick(position, goods);
                }
            });
            listLin.addView(row);
        }
    }
}

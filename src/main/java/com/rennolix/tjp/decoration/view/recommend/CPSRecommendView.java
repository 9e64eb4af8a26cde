/*
 * Builds a vertical block: a bold title line followed by one text row per coupon in the settings'
 * list. initRecommend parses each entry into BynCouponModelV3 with gson, shows its name and
 * reports taps with the entry index to cpsCallback. The whole block, title included, is cleared
 * and rebuilt on each call.
 */
package com.rennolix.tjp.decoration.view.recommend;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_todayrecommend: a title over today's recommended coupons; a tap opens the coupon.
 */
public class CPSRecommendView extends CPSBaseView {
    private final LinearLayout listLin;

    public CPSRecommendView(Context context) {
        super(context);
        listLin = new LinearLayout(context);
        listLin.setOrientation(LinearLayout.VERTICAL);
        addView(listLin);
    }

    public void initRecommend(Object remoteData) {
        JsonObject json = toJson(remoteData);
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
        // The title is recreated below too, so clearing first keeps a repeat call from adding a
        // second title.
        listLin.removeAllViews();
        int padding = dip2px(getContext(), 10);
        TextView title = new TextView(getContext());
        title.setPadding(padding, padding, padding, 0);
        title.setText(getString(json, "title"));
        setBaseTypeface(title, "bold");
        listLin.addView(title);
        for (int i = 0; i < getList(json).size(); i++) {
            // Index into the settings' list, captured for the listener; the title row is not
            // counted, so the first coupon reports 0.
            final int position = i;
            final BynCouponModelV3 coupon = gson.fromJson(getList(json).get(i), BynCouponModelV3.class);
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(coupon.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cpsCallback != null) cpsCallback.onCouponClick(position, coupon);
                }
            });
            listLin.addView(row);
        }
    }
}

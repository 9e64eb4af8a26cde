/*
 * Supplies per-row side settings for a SideDividerDecoration, all in the white resource colour
 * with radius 10, and varies only the first row from the rest.
 */
package com.rennolix.tjp.share;

import android.content.Context;

import com.syteza.DecorSides;
import com.syteza.DecorSidesBuilder;
import com.syteza.SideDividerDecoration;
import com.chaohuicai.tjp.R;

/** 列表项分隔样式 */
public class ShareBankItemStyle extends SideDividerDecoration {
    /**
     * Passed as the radius of all four sides on every row.
     */
    float radius = 10f;
    /**
     * Replaced in the constructor by the white resource, so getSidesForPosition uses white.
     */
    int color = 0x00;

    public ShareBankItemStyle(Context context) {
        super(context);

        color = context.getResources().getColor(R.color.white);
    }

    /**
     * Row 0 differs from later rows only in the first flag passed to setBottom(...). Colour and radius are
     * the same for every row.
     */
    @Override
    public DecorSides getSidesForPosition(int position) {
        if (position==0) {
            return new DecorSidesBuilder().setTop(false, color, radius, 0f, 0f)
                    .setRight(false, color, radius, 0f, 0f)
                    .setBottom(true, color, radius, 0f, 0f)
                    .setLeft(true, color, radius, 0f, 0f).build();
        } else {
            return new DecorSidesBuilder().setTop(false, color, radius, 0f, 0f)
                    .setRight(false, color, radius, 0f, 0f)
                    .setBottom(false, color, radius, 0f, 0f)
                    .setLeft(true, color, radius, 0f, 0f).build();
        }
    }
}

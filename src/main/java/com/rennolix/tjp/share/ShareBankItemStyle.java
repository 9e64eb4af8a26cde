package com.rennolix.tjp.share;

import android.content.Context;

import com.syteza.b_2;
import com.syteza.c_2;
import com.syteza.d_2;
import com.chaohuicai.tjp.R;

/** 列表项分隔样式 */
public class ShareBankItemStyle extends d_2 {
    float radius = 10f;
    int color = 0x00;

    public ShareBankItemStyle(Context context) {
        super(context);

        // Replaces the initial 0x00 with the resource colour once a Context is available.
        color = context.getResources().getColor(R.color.white);
    }

    /**
     * Row 0 differs from later rows only in the first flag passed to a(...). Colour and radius are
     * the same for every row.
     */
    @Override
    public b_2 a(int position) {
        if (position==0) {
            return new c_2().b(false, color, radius, 0f, 0f)
                    .d(false, color, radius, 0f, 0f)
                    .a(true, color, radius, 0f, 0f)
                    .c(true, color, radius, 0f, 0f).a();
        } else {
            return new c_2().b(false, color, radius, 0f, 0f)
                    .d(false, color, radius, 0f, 0f)
                    .a(false, color, radius, 0f, 0f)
                    .c(true, color, radius, 0f, 0f).a();
        }
    }
}

package com.rennolix.tjp.biyingniao;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rebate rules of Biyingniao orders: amounts are in hundredths of a yuan.
 */
public class BiyingniaoOrderStore {

    /** A reward is hidden when the order has no promoter id (zid) or nothing to pay out. */
    public static boolean shouldHideReward(String zid, int amount) {
        return TextUtils.isEmpty(zid) || amount <= 0;
    }

    /** The reward in hundredths of a price (icon, yuan as text) at a rate in percent, rounded half up; blank or bad text gives 0. */
    public static int computeReward(String icon, float rate) {
        if (TextUtils.isEmpty(icon)) {
            return 0;
        }
        try {
            return new BigDecimal(icon.trim()).multiply(new BigDecimal(Float.toString(rate)))
                    .setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

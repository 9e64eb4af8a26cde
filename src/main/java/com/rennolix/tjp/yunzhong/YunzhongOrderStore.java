package com.rennolix.tjp.yunzhong;

import android.content.Context;

import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rebate rules of the Yunzhong channel: a reward (hundredths) times the member's ratio gives the
 * amount, times the agent ratio the score. Both ratios are those YzDataStore keeps.
 */
public class YunzhongOrderStore {

    public static int getFanliAmount(Context context, int reward) {
        return apply(reward, YzDataStore.getInstance(context).getRatio());
    }

    public static int getFanliScore(Context context, int reward) {
        return apply(reward, YzDataStore.getInstance(context).getAgentRatio());
    }

    private static int apply(int reward, float ratio) {
        return BigDecimal.valueOf(reward).multiply(new BigDecimal(Float.toString(ratio)))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }
}

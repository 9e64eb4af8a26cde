package com.rennolix.tjp.yunzhong;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rebate rules of the Yunzhong channel: a reward (hundredths) times the member's ratio gives the
 * amount, times the agent ratio the score. Both ratios are those YzDataStore keeps ("yz_data":
 * "ratio", "agentRatio").
 */
public class YunzhongOrderStore {

    public static int getFanliAmount(Context context, int reward) {
        return apply(reward, prefs(context).getFloat("ratio", 0));
    }

    public static int getFanliScore(Context context, int reward) {
        return apply(reward, prefs(context).getFloat("agentRatio", 0));
    }

    private static int apply(int reward, float ratio) {
        return BigDecimal.valueOf(reward).multiply(new BigDecimal(Float.toString(ratio)))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("yz_data", Context.MODE_PRIVATE);
    }
}

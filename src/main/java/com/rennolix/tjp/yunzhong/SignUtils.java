package com.rennolix.tjp.yunzhong;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Order tab titles and the time stamp of signed H5 addresses.
 */
public class SignUtils {

    /** Tabs of my orders, by status: 0 all, 1 to settle, 2 settled, -1 invalid. */
    public static List<String> getOrderTabs(Context context) {
        return Arrays.asList("全部", "待结算", "已结算", "失效");
    }

    /** Tabs of the promote orders: level 1 and level 2. */
    public static List<String> getPromoteOrderTabs(Context context) {
        return Arrays.asList("一级订单", "二级订单");
    }

    /** Seconds since the epoch. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

package com.rennolix.tjp.yunzhong;

import android.content.Context;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Order tab titles, and the time stamp, signature and API address of signed H5 addresses.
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

    /**
     * MD5 (hex) of the app key, the Yunzhong token and the current time stamp, joined by "_".
     */
    public static String getSignature(Context context) {
        String text = context.getString(R.string.byn_app_key) + "_" + YzDataStore.getInstance(context).getToken() + "_" + getTimestamp();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Yunzhong API address the H5 pages call back. */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.yz_base_url);
    }
}

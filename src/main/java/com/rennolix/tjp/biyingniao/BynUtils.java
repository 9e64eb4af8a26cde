package com.rennolix.tjp.biyingniao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.chaohuicai.tjp.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for Biyingniao goods: platform names and icons, amounts, links, clipboard.
 * Platforms: 1 Taobao (Tmall when isTmall), 2 PDD, 3 JD, 4 Suning, 5 Vipshop.
 */
public class BynUtils {
    private static final Pattern LINK = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /** Protocol-relative image addresses get https; null gives "". */
    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.startsWith("//") ? "https:" + url : url;
    }

    /** A link without a scheme gets http://. */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /** The first web link in a pasted text, or null. */
    public static String extractLink(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = LINK.matcher(text);
        return m.find() ? m.group() : null;
    }

    /** True when the amount is blank or zero. */
    public static boolean isEmptyAmount(String amount) {
        if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
            return true;
        }
        try {
            return new BigDecimal(amount.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** An amount in hundredths as yuan: 1234 gives "12.34", 150 gives "1.5". */
    public static String formatPrice(int amount) {
        return BigDecimal.valueOf(amount).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    /** The Taobao password text without surrounding blanks; null gives "". */
    public static String formatTkl(String tkl) {
        return tkl == null ? "" : tkl.trim();
    }

    public static String getMallName(int platformId) {
        return getMallName(platformId, false);
    }

    public static String getMallName(int platformId, boolean isTmall) {
        switch (platformId) {
            case 1:
                return isTmall ? "天猫" : "淘宝";
            case 2:
                return "拼多多";
            case 3:
                return "京东";
            case 4:
                return "苏宁";
            case 5:
                return "唯品会";
            default:
                return "";
        }
    }

    public static int getPlatformIcon(int platformId, boolean isTmall) {
        switch (platformId) {
            case 1:
                return isTmall ? R.drawable.byn_platform_tmall : R.drawable.byn_platform_tb;
            case 2:
                return R.drawable.byn_platform_pdd;
            case 3:
                return R.drawable.byn_platform_jd;
            default:
                return R.drawable.byn_platform_other;
        }
    }

    /** Background resource of the platform tag. */
    public static int getMallBackground(Context context, int platformId) {
        return getMallBackground(context, platformId, false);
    }

    public static int getMallBackground(Context context, int platformId, boolean isTmall) {
        return getPlatformIcon(platformId, isTmall);
    }

    /** Copies the text; false when there is nothing to copy. */
    public static boolean copyToClipboard(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}

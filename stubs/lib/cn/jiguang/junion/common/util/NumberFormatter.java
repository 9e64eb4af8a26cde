// Stand-in for the content SDK (cn.jiguang.junion): counts as short text (12345 -> "1.2w").
package cn.jiguang.junion.common.util;

import java.util.Locale;

public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        return String.format(Locale.US, "%.1fw", count / 10000f);
    }
}

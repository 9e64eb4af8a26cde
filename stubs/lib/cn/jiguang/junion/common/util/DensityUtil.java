// Stand-in for the content SDK (cn.jiguang.junion): dp to px.
package cn.jiguang.junion.common.util;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

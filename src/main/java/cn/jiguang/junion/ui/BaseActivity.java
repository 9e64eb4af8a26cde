/*
 * Static helpers that colour an activity's system bars. Each one works on the activity's window
 * and checks the running API level first. Below the versions it handles, it changes nothing.
 */
package cn.jiguang.junion.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * activity的基类型
 */
public class BaseActivity extends cn.jiguang.junion.common.ui.CommonActivity {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor2(int statusColor, Activity activity) {
        // Below API 21 this call does nothing. The translucent status flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because the window paints the given status
        // colour only when it draws the bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    @SuppressLint("ResourceAsColor")
    protected static void setTransparentStatusBar(Activity activity) {
        // On API 21 and later, both bars become opaque black rather than transparent. On API 19
        // and 20, only the translucent status flag is set, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

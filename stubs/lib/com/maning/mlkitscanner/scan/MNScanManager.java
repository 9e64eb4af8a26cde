// Stand-in for MNMLKitScanner's MNScanManager (not served; no camera or ML Kit here): starting a scan
// reports result code 1 (error) with INTENT_KEY_RESULT_ERROR on the main thread. The torch state is kept
// so open/close/isLightOn agree.
package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;

public final class MNScanManager {
    public static final String INTENT_KEY_RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS";
    public static final String INTENT_KEY_RESULT_ERROR = "INTENT_KEY_RESULT_ERROR";
    private static boolean lightOn;

    private MNScanManager() {
    }

    public static void startScan(Activity activity, MNScanConfig config, MNScanCallback callback) {
        lightOn = false;
        Intent data = new Intent().putExtra(INTENT_KEY_RESULT_ERROR, "camera scanner not available");
        new Handler(Looper.getMainLooper()).post(() -> callback.onActivityResult(1, data));
    }

    public static void closeScanPage() {
        lightOn = false;
    }

    public static void openAlbumPage() {
    }

    public static void openScanLight() {
        lightOn = true;
    }

    public static void closeScanLight() {
        lightOn = false;
    }

    public static boolean isLightOn() {
        return lightOn;
    }
}

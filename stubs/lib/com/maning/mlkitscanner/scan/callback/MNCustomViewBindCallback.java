// Stand-in for MNMLKitScanner's MNCustomViewBindCallback (maning0303 MNMLKitScanner, not served).
package com.maning.mlkitscanner.scan.callback;

import android.view.View;

public interface MNCustomViewBindCallback {
    void onBind(View view);
}

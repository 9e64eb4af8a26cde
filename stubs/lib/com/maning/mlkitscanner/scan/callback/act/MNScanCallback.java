// Stand-in for MNMLKitScanner's MNScanCallback (not served): result codes 0 success, 1 error, 2 cancel.
package com.maning.mlkitscanner.scan.callback.act;

import android.content.Intent;

public interface MNScanCallback {
    void onActivityResult(int resultCode, Intent data);
}

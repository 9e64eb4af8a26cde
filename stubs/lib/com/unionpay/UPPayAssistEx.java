// Stand-in for the UnionPay payment SDK's UPPayAssistEx (not served, and no wallet here): the wallet is
// never installed, and a started payment opens nothing, so the order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static boolean checkWalletInstalled(Context context, String seType, String merchantNo) {
        return false;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}

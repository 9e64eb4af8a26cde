// Stand-in for the Alipay SDK's H5PayCallback (com.alipay.sdk:alipaysdk-android, not served at a usable version).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}

/*
 * Abstract WebActivity base that supplies an extra parameter and base URL, both taken from
 * SignUtils with this activity as the argument.
 */
package com.rennolix.tjp.yunzhong.web;

import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.yunzhong.SignUtils;

/**
 * 云中专用的web
 */
public abstract class YzWebActivity extends WebActivity {

    protected String getExtraParam() {
        return SignUtils.getSignature(this);
    }

    protected String getBaseUrl() {
        return SignUtils.getBaseUrl(this);
    }
}

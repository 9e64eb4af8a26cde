package com.dalnotec.app.customviewlibs.helper;

import android.app.Activity;

/**
 * The loading helper the base screens create before their init hooks run; it keeps the screen it
 * serves.
 */
public class LoadingHelper {

    private final Activity activity;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }
}

package com.dalnotec.app.customviewlibs.helper;

import android.app.Activity;

/**
 * The toast helper the base screens create before their init hooks run; it keeps the screen it
 * serves.
 */
public class ToastHelper {

    private final Activity activity;

    public ToastHelper(Activity activity) {
        this.activity = activity;
    }
}

package com.dalnotec.app.customviewlibs.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of an activity's window and reports when the soft keyboard opens or
 * closes, with the keyboard height in pixels.
 */
public class SoftKeyboardWatcher {

    public interface OnKeyboardChangeListener {
        default void onKeyboardShow(int height) {
        }

        default void onKeyboardHide(int height) {
        }
    }

    private final View rootView;
    private int visibleHeight;

    private SoftKeyboardWatcher(Activity activity, final OnKeyboardChangeListener listener) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight == height) {
                    return;
                }
                // A drop of more than 200 px is the keyboard opening; a rise of as much, closing.
                if (visibleHeight - height > 200) {
                    if (listener != null) listener.onKeyboardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) listener.onKeyboardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void register(Activity activity, OnKeyboardChangeListener listener) {
        new SoftKeyboardWatcher(activity, listener);
    }
}

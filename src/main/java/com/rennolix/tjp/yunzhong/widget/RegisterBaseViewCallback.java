package com.rennolix.tjp.yunzhong.widget;

import android.widget.TextView;

import com.rennolix.tjp.yunzhong.adapter.PendingImageItem;

import java.util.List;

/**
 * What a registration field view asks of its screen: open a picker that writes its answer into
 * textView, or take or pick a photo for item. Every method defaults to doing nothing.
 */
public interface RegisterBaseViewCallback {
    default void onCheckBoxClick(String key, List<String> values, String title, TextView textView) {
    }

    default void onComboBoxClick(String key, List<String> values, String title, TextView textView) {
    }

    default void onDateClick(String key, String title, boolean timeCompareTo, TextView textView) {
    }

    default void onAddressClick(String key, String title, int showDetailed, TextView textView) {
    }

    default void onRadioClick(String key, List<String> values, String title, TextView textView) {
    }

    default void onTextFieldClick(String key, String title) {
    }

    default void onTakePhotoClick(String key, PendingImageItem item) {
    }

    default void onPickImageClick(String key, PendingImageItem item) {
    }
}

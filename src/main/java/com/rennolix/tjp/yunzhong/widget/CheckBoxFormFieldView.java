/*
 * A DIY form row that hands the field's options to the screen's check-box picker, then turns the
 * comma-joined text the picker writes back into a list.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.FormType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DIY form field of data_type "3": several choices of the options, sent as a list.
 */
public class CheckBoxFormFieldView extends RegisterFieldView {
    private TextView textView;

    public CheckBoxFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                callback.onCheckBoxClick(key, data.getOptions(), title, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        // Splits the trimmed text on commas: "a,b" gives [a, b], and empty text gives an empty
        // list, which getErrorMessage counts as unfilled. Parts are not trimmed, so "a, b" gives
        // "a" and " b".
        return textView == null ? null : (textView.getText().toString().trim().isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(textView.getText().toString().trim().split(","))));
    }
}

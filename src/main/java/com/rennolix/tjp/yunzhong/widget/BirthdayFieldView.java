/*
 * A basic-info row whose tap asks the screen's date picker for a value and whose value is the
 * trimmed text the picker writes back.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * Basic-info row "birthday": a date picker that offers no day after today.
 */
public class BirthdayFieldView extends RegisterFieldView {
    private TextView textView;

    public BirthdayFieldView(Context context) {
        super(context);
    }

    public void setData(RegisterBasicInfo data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                // Passes true as timeCompareTo, where DateFormFieldView passes false to the same
                // callback.
                callback.onDateClick(key, title, true, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        // Untouched text gives an empty string, which getErrorMessage counts as unfilled for a
        // required row.
        return textView == null ? null : textView.getText().toString().trim();
    }
}

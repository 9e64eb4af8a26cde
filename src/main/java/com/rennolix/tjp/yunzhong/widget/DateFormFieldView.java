/*
 * A DIY form row that asks the screen's date picker for a value and reads back the trimmed text it
 * writes.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "5": a date.
 */
public class DateFormFieldView extends RegisterFieldView {
    private TextView textView;

    public DateFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                // Passes false as timeCompareTo, where BirthdayFieldView passes true to the same
                // callback.
                callback.onDateClick(key, title, false, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        return textView == null ? null : textView.getText().toString().trim();
    }
}

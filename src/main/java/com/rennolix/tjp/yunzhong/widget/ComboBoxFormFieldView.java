/*
 * A DIY form row that hands the field's options to the screen's combo-box picker and reads back
 * the trimmed text the picker writes.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "2": one choice of the options.
 */
public class ComboBoxFormFieldView extends RegisterFieldView {
    private TextView textView;

    public ComboBoxFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                // The listener captures data, so the options are read on each tap rather than
                // copied when the row is built.
                callback.onComboBoxClick(key, data.getOptions(), title, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        return textView == null ? null : textView.getText().toString().trim();
    }
}

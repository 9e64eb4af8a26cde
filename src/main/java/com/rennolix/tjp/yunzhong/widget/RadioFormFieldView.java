/*
 * A DIY form row that hands the field's options to the screen's radio picker and reads back the
 * trimmed text the picker writes.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "4": one choice of the options, shown as radio buttons.
 */
public class RadioFormFieldView extends RegisterFieldView {
    private TextView textView;

    public RadioFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                // Uses the same callback as GenderFieldView, but with the options from data
                // instead of a fixed pair.
                callback.onRadioClick(key, data.getOptions(), title, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        return textView == null ? null : textView.getText().toString().trim();
    }
}

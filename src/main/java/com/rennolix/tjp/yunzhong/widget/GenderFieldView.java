/*
 * A basic-info row that offers two fixed choices through the screen's radio picker and reads back
 * the trimmed text the picker writes.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Basic-info row "gender": a radio picker of 男 and 女.
 */
public class GenderFieldView extends RegisterFieldView {
    private TextView textView;

    public GenderFieldView(Context context) {
        super(context);
    }

    public void setData(RegisterBasicInfo data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                // A new resizable list is built on every tap, so each picker gets its own copy of
                // the two choices.
                callback.onRadioClick(key, new ArrayList<>(Arrays.asList("男", "女")), title, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        return textView == null ? null : textView.getText().toString().trim();
    }
}

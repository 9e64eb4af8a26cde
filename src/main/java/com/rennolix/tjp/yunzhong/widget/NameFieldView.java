/*
 * A basic-info row with one single-line input whose trimmed text is the value.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.EditText;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * Basic-info row "name": a text input.
 */
public class NameFieldView extends RegisterFieldView {
    private EditText editText;

    public NameFieldView(Context context) {
        super(context);
    }

    public void setData(RegisterBasicInfo data) {
        setField(data.getField(), data.getName(), data.getRequired());
        editText = addInput(false);
    }

    @Override
    protected Object getValue() {
        // Null only before setData has run; empty input gives "".
        return editText == null ? null : editText.getText().toString().trim();
    }
}

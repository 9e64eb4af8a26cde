/*
 * A DIY form row with one single-line input whose trimmed text is the value.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.EditText;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "0": a one-line text input.
 */
public class TextFormFieldView extends RegisterFieldView {
    private EditText editText;

    public TextFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        editText = addInput(false);
    }

    @Override
    protected Object getValue() {
        // Null only before setData has run; empty input gives "".
        return editText == null ? null : editText.getText().toString().trim();
    }
}

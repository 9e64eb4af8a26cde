/*
 * A DIY form row with a multi-line input whose trimmed text is the value.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.EditText;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "1": a multi-line text input.
 */
public class TextareaFormFieldView extends RegisterFieldView {
    private EditText editText;

    public TextareaFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        // Passing true makes addInput allow line breaks and show at least three lines.
        editText = addInput(true);
    }

    @Override
    protected Object getValue() {
        return editText == null ? null : editText.getText().toString().trim();
    }
}

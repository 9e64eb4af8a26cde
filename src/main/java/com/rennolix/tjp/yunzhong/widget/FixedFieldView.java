/*
 * A fixed DIY field row built from FixedDiyField: setField sets the label, one single-line input
 * follows it, and the trimmed input text is the value.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.EditText;

import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;

/**
 * Fixed DIY field row: a text input.
 */
public class FixedFieldView extends RegisterFieldView {
    private EditText editText;

    public FixedFieldView(Context context) {
        super(context);
    }

    public void setData(FixedDiyField data) {
        setField(data.getField(), data.getName(), data.getRequired());
        editText = addInput(false);
    }

    @Override
    protected Object getValue() {
        // Null only before setData has run.
        return editText == null ? null : editText.getText().toString().trim();
    }
}

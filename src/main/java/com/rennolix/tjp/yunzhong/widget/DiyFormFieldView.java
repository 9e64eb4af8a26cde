package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.EditText;

import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyFieldForm;

/**
 * DIY member field row: a text input, shown only when form_open is 1 and editable only when
 * form_edit is 1.
 */
public class DiyFormFieldView extends RegisterFieldView {
    private EditText editText;

    public DiyFormFieldView(Context context) {
        super(context);
    }

    public void setData(DiyFieldForm data) {
        setField(data.getField(), data.getName(), data.getRequired());
        editText = addInput(false);
        setVisibility(data.getForm_open() == 1 ? VISIBLE : GONE);
        editText.setEnabled(data.getForm_edit() == 1);
    }

    @Override
    protected Object getValue() {
        return editText == null ? null : editText.getText().toString().trim();
    }
}

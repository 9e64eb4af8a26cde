package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "7": province, city and area; the value is the AddressModel the
 * screen stores in the text's tag.
 */
public class AddressFormFieldView extends RegisterFieldView {
    private TextView textView;

    public AddressFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        textView = addPicker(v -> {
            if (callback != null) {
                callback.onAddressClick(key, title, 1, textView);
            }
        });
    }

    @Override
    protected Object getValue() {
        return textView == null ? null : textView.getTag();
    }
}

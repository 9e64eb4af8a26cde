package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * Basic-info row "address": province, city and area from the address picker; the value is the
 * AddressModel the screen stores in the text's tag.
 */
public class AddressFieldView extends RegisterFieldView {
    private TextView textView;

    public AddressFieldView(Context context) {
        super(context);
    }

    public void setData(RegisterBasicInfo data) {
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

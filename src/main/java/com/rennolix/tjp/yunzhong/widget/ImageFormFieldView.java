/*
 * A DIY form row with a label and two tappable texts. The camera text passes the row's key and
 * item to onTakePhotoClick, and the gallery text passes them to onPickImageClick. The value is
 * whatever image URL item holds when it is read.
 */
package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.adapter.PendingImageItem;
import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * DIY form field of data_type "9": a picture taken with the camera or picked from the gallery;
 * the value is the uploaded image URL.
 */
public class ImageFormFieldView extends RegisterFieldView {
    private PendingImageItem item;

    public ImageFormFieldView(Context context) {
        super(context);
    }

    public void setData(FormType data) {
        setField(data.getField(), data.getName(), data.getRequired());
        TextView label = new TextView(getContext());
        // The label has weight 1 like the title, so the two share the row's spare width; the
        // camera and gallery texts wrap their content.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        item = new PendingImageItem(label);
        TextView camera = new TextView(getContext());
        camera.setText("拍照");
        camera.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTakePhotoClick(key, item);
            }
        });
        addView(camera);
        TextView gallery = new TextView(getContext());
        gallery.setText("相册");
        gallery.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPickImageClick(key, item);
            }
        });
        addView(gallery);
    }

    @Override
    protected Object getValue() {
        // Null before setData. After it, a required row stays unfilled until getImageUrl returns
        // non-empty text.
        return item == null ? null : item.getImageUrl();
    }
}

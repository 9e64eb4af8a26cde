package com.rennolix.tjp.yunzhong.adapter;

import android.widget.TextView;

/**
 * The picture slot of a registration field waiting for its upload: the uploaded image URL is
 * stored here and shown in the slot's label.
 */
public class PendingImageItem {
    private final TextView label;
    private String imageUrl;

    public PendingImageItem(TextView label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        label.setText(imageUrl);
    }
}

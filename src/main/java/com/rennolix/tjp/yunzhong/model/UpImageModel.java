/*
 * Holds only img_url; this class gives it a getter but no setter.
 */
package com.rennolix.tjp.yunzhong.model;

/**
 * An uploaded image.
 */
public class UpImageModel {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}

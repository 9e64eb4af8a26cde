/*
 * Poster image URL with its width and height as ints, from which a caller can keep the aspect
 * ratio, plus a separate QR code URL.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * The member poster.
 */
public class YzPosterModel {
    private String image_url;
    private int width;
    private int height;
    private String qr_code_url;

    public String getImage_url() {
        return image_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }
}

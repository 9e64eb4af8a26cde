package com.rennolix.tjp.yunzhong.model.user;

import java.io.Serializable;

/**
 * An image captcha: status "1" when required, img as a data URL, key to send back.
 */
public class CaptchaModel implements Serializable {
    private String status;
    private String img;
    private String key;

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }
}

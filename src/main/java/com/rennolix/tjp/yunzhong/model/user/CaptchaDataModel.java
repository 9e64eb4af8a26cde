/*
 * Wraps one CaptchaModel; YzRegisterPageModel reuses this type for get_captcha.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * Answer of home-page.getCaptcha.
 */
public class CaptchaDataModel {
    private CaptchaModel captcha;

    public CaptchaModel getCaptcha() {
        return captcha;
    }
}

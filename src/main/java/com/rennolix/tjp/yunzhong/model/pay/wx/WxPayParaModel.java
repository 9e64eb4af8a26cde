/*
 * Pairs the WeChat pay fields in config with a redirect_url string; config stays null unless
 * filled.
 */
package com.rennolix.tjp.yunzhong.model.pay.wx;

/**
 * Answer of wechatCpsAppPay.
 */
public class WxPayParaModel {
    private WxPayConfigModel config;
    private String redirect_url;

    public WxPayConfigModel getConfig() {
        return config;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}

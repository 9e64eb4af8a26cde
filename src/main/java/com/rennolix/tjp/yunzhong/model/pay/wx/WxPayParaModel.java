package com.rennolix.tjp.yunzhong.model.pay.wx;

/**
 * Answer of wechatCpsAppPay.
 */
public class WxPayParaModel {
    private WxPayConfigModel config;

    public WxPayConfigModel getConfig() {
        return config;
    }
}

/*
 * Read-only set of WeChat App Pay fields, reached through WxPayParaModel.getConfig(); every value
 * is a String.
 */
package com.rennolix.tjp.yunzhong.model.pay.wx;

/**
 * WeChat App Pay parameters.
 */
public class WxPayConfigModel {
    private String appId;
    private String partnerid;
    private String prepayId;
    private String nonceStr;
    /**
     * timestamp is text rather than a number, so it is held exactly as received.
     */
    private String timestamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}

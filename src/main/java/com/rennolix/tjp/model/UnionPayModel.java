package com.rennolix.tjp.model;

/**
 * UnionPay order parameters a web page hands to the app; field names follow its JSON.
 */
public class UnionPayModel {
    private String rc_Result;
    private String unionpay_order_code;
    private String r1_MerchantNo;

    public String getRc_Result() {
        return rc_Result;
    }

    public String getUnionpay_order_code() {
        return unionpay_order_code;
    }

    public String getR1_MerchantNo() {
        return r1_MerchantNo;
    }
}

package com.rennolix.tjp.biyingniao.model.coupon.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCouponUseModelV3 {
    private String order_no;
    private String name;
    private String code;

    public String getOrder_no() {
        return order_no;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

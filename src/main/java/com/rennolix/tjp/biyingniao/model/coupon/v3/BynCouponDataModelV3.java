package com.rennolix.tjp.biyingniao.model.coupon.v3;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCouponDataModelV3 {
    private List<BynCouponModelV3> data;

    public List<BynCouponModelV3> getData() {
        return data;
    }
}

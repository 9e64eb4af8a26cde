package com.rennolix.tjp.biyingniao.model.coupon.v3;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCouponUseDataModelV3 {
    private List<BynCouponUseModelV3> data;

    public List<BynCouponUseModelV3> getData() {
        return data;
    }
}

/*
 * One coupon product with its id, goods id, name and logo. skus holds its variants as
 * BynCouponSkuModelV3, which is itself Serializable, so the whole object serializes with its list.
 */
package com.rennolix.tjp.biyingniao.model.coupon.v3;

import java.io.Serializable;
import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCouponModelV3 implements Serializable {
    private int id;
    private int goods_id;
    private String name;
    private String logo;
    private List<BynCouponSkuModelV3> skus;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<BynCouponSkuModelV3> getSkus() {
        return skus;
    }
}

/*
 * One sku of a coupon. It holds three prices as Strings (sale, face and cost), text for the
 * instruction and use notice, and int status and type codes. Every field has a getter and no
 * setter.
 */
package com.rennolix.tjp.biyingniao.model.coupon.v3;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCouponSkuModelV3 implements Serializable {
    private int id;
    private String logo;
    private String name;
    /**
     * The prices stay Strings, so any arithmetic on them needs parsing by the caller first.
     */
    private String sale_price;
    private String face_price;
    private String cost_price;
    private String instruction;
    private String use_notice;
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getFace_price() {
        return face_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getUse_notice() {
        return use_notice;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}

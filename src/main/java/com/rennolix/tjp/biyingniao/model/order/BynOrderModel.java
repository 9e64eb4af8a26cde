/*
 * One order line read through getters: order number, platform, status, title and cover image.
 */
package com.rennolix.tjp.biyingniao.model.order;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynOrderModel {
    private String order_sn;
    private int platform_id;
    /**
     * A raw status code; this class maps no values to meanings.
     */
    private int status;
    private String title;
    private String cover_image;
    private int pay_price;
    private int commission;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

}

/*
 * A read-only order row; price, commission and create_time are kept as text, so they show as given
 * and any arithmetic on them needs parsing first.
 */
package com.rennolix.tjp.yunzhong.model.order;

/**
 * One CPS order.
 */
public class YzOrderModel {
    private int id;
    private String order_sn;
    private String title;
    private String thumb;
    private String price;
    private String commission;
    /**
     * status is a bare int; this class does not map its values to states.
     */
    private int status;
    private String create_time;

    public int getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}

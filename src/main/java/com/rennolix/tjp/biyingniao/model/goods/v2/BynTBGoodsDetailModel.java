/*
 * Holds one goods detail. Prices, coupon amount and coupon times are held as Strings. It also
 * holds images, the shop name and logo, a web detail url, dsr_info of the nested type DsrInfo,
 * commission fields and monthly sales. is_collect is the only field with a setter, so it is the
 * one value a caller can change after creation. Being Serializable, it needs DsrInfo to be
 * serializable too for writing to succeed.
 */
package com.rennolix.tjp.biyingniao.model.goods.v2;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3.DsrInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynTBGoodsDetailModel implements Serializable {
    private int mall_id;
    private String item_id;
    private String title;
    private String price;
    private String discount_price;
    private String coupon_money;
    private String cover_image;
    /**
     * getImages hands out this list itself, so a caller's changes to it show in this object.
     */
    private List<String> images;
    private boolean is_collect;
    private String detail_web_url;
    private String shop_name;
    private String shop_logo;
    private String coupon_starttime;
    private String coupon_endtime;
    /**
     * DsrInfo is the nested type of the v3 detail model, reused by this v2 class.
     */
    private DsrInfo dsr_info;
    private String fl_commission;
    /**
     * fl_commission is a String while fl_commission_amount is an int, so the two cannot be
     * compared without parsing.
     */
    private int fl_commission_amount;
    private int month_sales;

    public int getMall_id() {
        return mall_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCover_image() {
        return cover_image;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public String getDetail_web_url() {
        return detail_web_url;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getCoupon_starttime() {
        return coupon_starttime;
    }

    public String getCoupon_endtime() {
        return coupon_endtime;
    }

    public DsrInfo getDsr_info() {
        return dsr_info;
    }

    public String getFl_commission() {
        return fl_commission;
    }

    public int getFl_commission_amount() {
        return fl_commission_amount;
    }

    public int getMonth_sales() {
        return month_sales;
    }
}

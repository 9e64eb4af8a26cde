/*
 * Carries the full detail of one goods item: prices, coupon window, shop and rating data, images,
 * commission and links. BynJDGoodsDetailModelV3, BynPDDGoodsDetailModelV3 and
 * BynTBGoodsDetailModelV3 extend it, each with one more link field, and
 * BynRequestBuilder.requestPromotion reads its item id and platform id to ask for a promotion
 * link. The collect flag is the only value with a setter.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;
import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON. Prices and coupon are yuan as text, the
 * commission amount hundredths.
 */
public class BynGoodsDetailModelV3 implements Serializable {
    private String item_id;
    /**
     * Sent as platform_id to goods/promote together with item_id, so callers must keep this pair
     * as it came from the server.
     */
    private int platform_id;
    private String activity_id;
    private String title;
    private String price;
    private String cover_image;
    private List<String> images;
    /**
     * The one field that can be changed in place, so the collect state can be updated without
     * fetching the detail again.
     */
    private boolean is_collect;
    private String coupon_money;
    private String discount_price;
    private int month_sales;
    private boolean is_tmall;
    private String shop_logo;
    private String shop_name;
    /**
     * Null when the payload has no rating block; the nested class is Serializable because Java
     * serialization of this object would otherwise fail on a non-null value here.
     */
    private DsrInfo dsr_info;
    private String coupon_starttime;
    private String coupon_endtime;
    /**
     * Text, unlike fl_commission_amount, which is an int; the two are separate fields and neither
     * is computed from the other here.
     */
    private String fl_commission;
    private int fl_commission_amount;
    private String tk_rate;
    private String coupon_click_url;

    public String getItem_id() {
        return item_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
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

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getMonth_sales() {
        return month_sales;
    }

    public boolean isIs_tmall() {
        return is_tmall;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public DsrInfo getDsr_info() {
        return dsr_info;
    }

    public String getCoupon_starttime() {
        return coupon_starttime;
    }

    public String getCoupon_endtime() {
        return coupon_endtime;
    }

    public String getFl_commission() {
        return fl_commission;
    }

    public int getFl_commission_amount() {
        return fl_commission_amount;
    }

    public String getTk_rate() {
        return tk_rate;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public static class DsrInfo implements Serializable {
        private String descriptionMatch;
        private String serviceAttitude;
        private String deliverySpeed;

        public String getDescriptionMatch() {
            return descriptionMatch;
        }

        public String getServiceAttitude() {
            return serviceAttitude;
        }

        public String getDeliverySpeed() {
            return deliverySpeed;
        }
    }
}

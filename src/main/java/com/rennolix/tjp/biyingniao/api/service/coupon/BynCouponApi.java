/*
 * Reads card coupons from two paths: coupon/list for a page of one category, and coupon/detail for
 * a single coupon by id. Both methods hand their ints straight to params.
 */
package com.rennolix.tjp.biyingniao.api.service.coupon;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Card coupons: a page of a category and one coupon.
 */
public class BynCouponApi extends BynBaseApi {
    private static BynCouponApi instance;

    private BynCouponApi(Context context) {
        super(context);
    }

    public static synchronized BynCouponApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynCouponApi(context);
        }
        return instance;
    }

    public void fetchCoupons(int page, int categoryId, BynRequestCallback callback) {
        // Both page and categoryId are required ints; no overload lists coupons without a
        // category.
        post("coupon/list", params("page", page, "category_id", categoryId), callback);
    }

    public void fetchCoupon(int id, BynRequestCallback callback) {
        post("coupon/detail", params("id", id), callback);
    }
}

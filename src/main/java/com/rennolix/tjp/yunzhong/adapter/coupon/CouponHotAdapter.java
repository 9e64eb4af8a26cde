package com.rennolix.tjp.yunzhong.adapter.coupon;

import android.content.Context;

import com.rennolix.tjp.adapter.brand.BrandAdapter;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponBrandModel;

import java.util.List;

/**
 * The hot brands of the coupon home, shown as the brand grid.
 */
public class CouponHotAdapter extends BrandAdapter {
    public CouponHotAdapter(Context context, List<YzCouponBrandModel> brands, BrandClickListener<YzCouponBrandModel> listener) {
        super(context, brands, listener);
    }
}

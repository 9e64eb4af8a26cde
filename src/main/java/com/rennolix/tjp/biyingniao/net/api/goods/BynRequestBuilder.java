/*
 * Posts three requests through the inherited post helper: a promotion link for one goods detail,
 * the flash-sale times, and one page of flash-sale goods for a given time. Every method returns
 * nothing; results reach only the callback the caller passes in.
 */
package com.rennolix.tjp.biyingniao.net.api.goods;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;

/**
 * Promotion links of a goods detail and the flash sales.
 */
public class BynRequestBuilder extends BynBaseApi {
    private static BynRequestBuilder instance;

    private BynRequestBuilder(Context context) {
        super(context);
    }

    public static synchronized BynRequestBuilder getInstance(Context context) {
        // Replaces the shared instance when sameContext reports a different context, so a caller
        // still holding the old instance keeps its old context.
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynRequestBuilder(context);
        }
        return instance;
    }

    public void requestPromotion(BynGoodsDetailModelV3 goodsDetail, String url, BynRequestCallback callback) {
        // goodsDetail must be non-null, since its item id and platform id are read directly.
        post("goods/promote", params("item_id", goodsDetail.getItem_id(), "platform_id", goodsDetail.getPlatform_id(), "url", url), callback);
    }

    public void requestFlashSalesTimes(BynRequestCallback callback) {
        post("flash/times", params(), callback);
    }

    public void getFlashSalesGoods(int page, String time, BynRequestCallback callback) {
        post("flash/goods", params("page", page, "time", time), callback);
    }
}

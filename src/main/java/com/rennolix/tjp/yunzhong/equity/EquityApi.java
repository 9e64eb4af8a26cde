/*
 * Sends equity requests through requestPlain with the stored token attached: the equity list, a
 * recharge order, the paged order list, and brand and brand-goods lookups. Every request method
 * first stores its callback in the inherited field. The five overrides forward each base-class
 * event to that callback after the base handling runs. The instance is a lazily built singleton,
 * so the callback set by the latest call is the one that receives events.
 */
package com.rennolix.tjp.yunzhong.equity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import okhttp3.FormBody;

/**
 * 权益api
 */

public class EquityApi extends BaseApi {

    private static EquityApi instance;

    @SuppressLint("CommitPrefEdits")
    private EquityApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * No locking; the context given first is retained and later ones are ignored.
     */
    public static EquityApi getInstance(Context context) {
        if (instance == null)
            instance = new EquityApi(context);
        return instance;
    }

    /**
     * 获取权益列表
     * @param callback           请求回调
     */
    public synchronized void fetchEquity(ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        requestPlain("plugin.aggregation-cps.api.equity",builder);
    }

    /**
     * 充值权益下单
     * @param callback           请求回调
     */
    public synchronized void placeOrder( int goodsId, int skuId, int count, String rechargeNumber,String facePrice, String salePrice, String costPrice,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("goods_id", String.valueOf(goodsId));
        builder.add("sku_id", String.valueOf(skuId));
        builder.add("count", String.valueOf(count));
        // TextUtils.isEmpty is true for null as well as for "", so a null recharge number is sent
        // as an empty string.
        builder.add("recharge_number", TextUtils.isEmpty(rechargeNumber) ? "" : rechargeNumber);
        // The three prices go out exactly as the caller formatted them, with no parsing or range
        // check here; for example "9.90" is sent as "9.90".
        builder.add("face_price", facePrice);
        builder.add("sale_price", salePrice);
        builder.add("cost_price", costPrice);
        builder.add("yz_token", tokenManager.getToken());
        requestPlain("plugin.aggregation-cps.api.place-order",builder);
    }

    /**
     * 权益订单列表
     * @param callback           请求回调
     */
    public synchronized void fetchEquityOrders(int page,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The page is not checked, so zero or negative values are sent as given.
        builder.add("page", String.valueOf(page));
        builder.add("yz_token", tokenManager.getToken());
        requestPlain("plugin.aggregation-cps.api.equity.order-list",builder);
    }

    /**
     * 获取品牌数据
     * @param callback           请求回调
     */
    public synchronized void getBrand(int id,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // getBrand and getCouponInfo send the same fields and differ only in the endpoint.
        builder.add("id", String.valueOf(id));
        builder.add("yz_token", tokenManager.getToken());
        requestPlain("plugin.aggregation-cps.api.link-category.getBrand",builder);
    }

    /**
     * 获取品牌商品数据
     * @param callback           请求回调
     */
    public synchronized void getCouponInfo(int id,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", String.valueOf(id));
        builder.add("yz_token", tokenManager.getToken());
        requestPlain("plugin.aggregation-cps.api.link-category.getBrandGoods",builder);
    }

    @Override
    protected void onFailure(String msg) {
        super.onFailure(msg);
        callback.onFailure(msg);
    }

    @Override
    protected void onSuccess(String url, YzBaseModel model) {
        super.onSuccess(url, model);
        callback.onSuccess(url, model);
    }

    @Override
    protected void onError(int errno, String msg) {
        super.onError(errno, msg);
        callback.onError(errno, msg);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        callback.onFinish();
    }

    @Override
    protected void onFail(int code, String msg) {
        // Both onFail and the two-argument onFailure are called, so the callback sees one failure
        // twice.
        super.onFail(code, msg);
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

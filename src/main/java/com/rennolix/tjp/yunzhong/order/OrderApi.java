package com.rennolix.tjp.yunzhong.order;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.BaseApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Singleton for order lists and merge payment; the on* overrides forward to the callback of the
 * call they answer.
 */
public class OrderApi extends BaseApi {

    private static OrderApi instance;

    @SuppressLint("CommitPrefEdits")
    private OrderApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first caller's context is kept.
     */
    public static OrderApi getInstance(Context context) {
        if (instance == null)
            instance = new OrderApi(context);
        return instance;
    }

    /**
     * 获取代理订单数据
     * @param agentLevel           代理等级
     * @param page                 页面
     * @param callback             请求结果回调
     */
    public synchronized void fetchAgentOrders( int agentLevel ,int page,ApiCallback callback) {
        this.callback = callback;
        // The list requests pass a map with Integer values, not form strings; getWxPayParams below
        // builds a FormBody instead.
        Map<String, Object> params = new HashMap<>();
        params.put("level", agentLevel);
        params.put("yz_token", tokenManager.getToken());
        params.put("page", page);
        request("plugin.aggregation-cps.api.order.agent-order", params);
    }

    /**
     * 获取订单
     * @param status                订单状态
     * @param page                  订单页面
     * @param callback              请求结果回调
     */
    public synchronized void fetchOrders(int status,int page,ApiCallback callback){
        this.callback = callback;
        Map<String, Object> params = new HashMap<>();
        // status and page are stored as Integer objects; how they are encoded is left to request.
        params.put("status",  status);
        params.put("yz_token", tokenManager.getToken());
        params.put("page", page);
        request("plugin.aggregation-cps.api.order.index", params);
    }

    /**
     * 合并支付
     * @param uid                   用户id
     * @param orderPayId            支付单id
     * @param callback              请求结果回调
     */
    public synchronized void getWxPayParams(int uid,int orderPayId,ApiCallback callback){
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", String.valueOf(uid));
        builder.add("yz_token", tokenManager.getToken());
        builder.add("order_pay_id", String.valueOf(orderPayId));
        // Goes through requestPlain, while both list fetches use request with a map.
        requestPlain("order.merge-pay.wechatCpsAppPay", builder);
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
        super.onFail(code, msg);
        callback.onFail(code, msg);
        callback.onFailure(code, msg);
    }
}

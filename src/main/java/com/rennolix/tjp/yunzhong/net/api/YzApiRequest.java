/*
 * Sends the live-room requests. Each public method stores the caller's callback in the inherited
 * callback field, builds a form whose first pair is yz_token from tokenManager, adds its own
 * parameters, and passes the form with a method name to request. One shared instance is handed out
 * by getInstance. The methods are synchronized on that instance, so two calls never interleave
 * their setup. The callback field holds only the most recent caller's callback.
 */
package com.rennolix.tjp.yunzhong.net.api;

import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.CallbackApi;

import okhttp3.FormBody;

/**
 * The live-room client: room info (with password), trailer, goods, rewards, red packets, awards, follows.
 */
public class YzApiRequest extends CallbackApi {
    /**
     * Never reset in this class, so the first instance built is returned for the rest of the
     * process.
     */
    private static YzApiRequest instance;


    private YzApiRequest(Context context) {
        super(context);
    }

    /**
     * The first call's context builds the instance; later calls return it and ignore their
     * context. Synchronization keeps two concurrent first calls from building two instances.
     */
    public static synchronized YzApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new YzApiRequest(context);
        }
        return instance;
    }

    public synchronized void getRoomInfo(int roomId, String password, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The token is read on every call, so a changed token is used from the next request on.
        builder.add("yz_token", tokenManager.getToken());
        builder.add("room_id", String.valueOf(roomId));
        // A null password is sent as an empty value rather than left out of the form.
        builder.add("password", password == null ? "" : password);
        request("plugin.room.api.room.info", builder);
    }

    public synchronized void getTrailerInfo(int roomId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("room_id", String.valueOf(roomId));
        request("plugin.room.api.room.trailer", builder);
    }

    public synchronized void getLiveGoods(int roomId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("room_id", String.valueOf(roomId));
        request("plugin.room.api.room.goods", builder);
    }

    public synchronized void getRewardList(ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        request("plugin.room.api.reward.list", builder);
    }

    public synchronized void sendReward(int payType, int rewardId, int roomId, String num, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("pay_type", String.valueOf(payType));
        builder.add("reward_id", String.valueOf(rewardId));
        builder.add("room_id", String.valueOf(roomId));
        // num goes out as the caller's string, with no conversion.
        builder.add("num", num);
        request("plugin.room.api.reward.send", builder);
    }

    public synchronized void receiveRedPacket(int roomId, int redPacketId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("room_id", String.valueOf(roomId));
        builder.add("id", String.valueOf(redPacketId));
        request("plugin.room.api.red-packet.receive", builder);
    }

    public synchronized void receiveAward(int awardType, int awardId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        // The award's kind goes out as type and its number as id; receiveRedPacket uses the same
        // id name for the packet.
        builder.add("type", String.valueOf(awardType));
        builder.add("id", String.valueOf(awardId));
        request("plugin.room.api.award.receive", builder);
    }

    public synchronized void follow(int userId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("uid", String.valueOf(userId));
        // follow sends type 1 and unfollow sends type 2 to the same method name; only this value
        // tells the two requests apart.
        builder.add("type", "1");
        request("plugin.room.api.member.follow", builder);
    }

    public synchronized void unfollow(int userId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("uid", String.valueOf(userId));
        builder.add("type", "2");
        request("plugin.room.api.member.follow", builder);
    }
}

/*
 * One process-wide instance serves every short-video request. Each method is synchronized: it sets
 * the callback, builds a form with yz_token plus its parameters and calls request. Because BaseApi
 * snapshots the callback inside that same call, concurrent requests cannot swap callbacks, and
 * each reply reaches the caller that sent it.
 */
package com.rennolix.tjp.yunzhong.api.video;

import android.content.Context;

import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.base.CallbackApi;

import okhttp3.FormBody;

/**
 * Short videos: lists, likes, follows and comments.
 */
public class VideoApi extends CallbackApi {
    /**
     * Created once, with the first context passed to getInstance; later contexts are ignored.
     */
    private static VideoApi instance;


    private VideoApi(Context context) {
        super(context);
    }

    public static synchronized VideoApi getInstance(Context context) {
        if (instance == null) {
            instance = new VideoApi(context);
        }
        return instance;
    }

    public synchronized void getVideoList(int page, String filterKey, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The token is added explicitly on every method here, rather than through
        // requestWithToken.
        builder.add("yz_token", tokenManager.getToken());
        builder.add("page", String.valueOf(page));
        // A null filter is sent as an empty string.
        builder.add("filter", filterKey == null ? "" : filterKey);
        request("plugin.video-share.api.video.list", builder);
    }

    /**
     * type is the value VideoAdapter.setFollowState later receives: 1 follow, 2 unfollow.
     */
    public synchronized void followMember(int uid, int type, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("uid", String.valueOf(uid));
        builder.add("type", String.valueOf(type));
        request("plugin.video-share.api.member.follow", builder);
    }

    public synchronized void likeVideo(int id, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("id", String.valueOf(id));
        request("plugin.video-share.api.video.like", builder);
    }

    public synchronized void getCommentList(int page, int videoId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("page", String.valueOf(page));
        builder.add("video_id", String.valueOf(videoId));
        request("plugin.video-share.api.comment.list", builder);
    }

    public synchronized void sendComment(int videoId, String content, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("video_id", String.valueOf(videoId));
        // The content is sent exactly as given.
        builder.add("content", content);
        request("plugin.video-share.api.comment.send", builder);
    }

    public synchronized void replyComment(int msgId, String content, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("comment_id", String.valueOf(msgId));
        builder.add("content", content);
        request("plugin.video-share.api.comment.reply", builder);
    }

    public synchronized void toggleSupport(int msgId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("comment_id", String.valueOf(msgId));
        request("plugin.video-share.api.comment.support", builder);
    }

    /**
     * page follows VideoMsgAdapter's count: 1 for the first page, then one more per non-empty page
     * loaded.
     */
    public synchronized void getReplyList(int page, int msgId, ApiCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", tokenManager.getToken());
        builder.add("page", String.valueOf(page));
        builder.add("comment_id", String.valueOf(msgId));
        request("plugin.video-share.api.comment.reply-list", builder);
    }
}

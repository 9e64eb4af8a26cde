// Stand-in for the content SDK (cn.jiguang.junion): the content service (channels, album media, follows, feed), answered from content.json on the main thread.
package cn.jiguang.junion.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.data.entity.FeedListResponse;
import cn.jiguang.junion.data.entity.FollowItem;
import cn.jiguang.junion.data.entity.FollowListResponse;
import cn.jiguang.junion.data.model.Album;
import cn.jiguang.junion.data.model.Channel;
import cn.jiguang.junion.data.model.ChannelList;
import cn.jiguang.junion.data.model.Media;
import cn.jiguang.junion.data.model.MediaList;

public final class ApiClient {
    private ApiClient() {
    }

    static <T> void answer(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onError(404, "not found", "");
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    static <T> List<T> list(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        JsonElement array = ContentStore.data().get(key);
        if (array != null) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(ContentStore.GSON.fromJson(e, type));
            }
        }
        return list;
    }

    public static void requestChannels(Callback<ChannelList> callback) {
        answer(callback, ContentStore.GSON.fromJson(ContentStore.data(), ChannelList.class));
    }

    /**
     * Type 0: the (up to 8) media before offset; type 1: the (up to 8) media after it. Each media
     * carries its album with its own position.
     */
    public static void requestAlbumMedia(String albumId, int offset, int type, Callback<MediaList> callback) {
        MediaList result = null;
        for (JsonElement a : ContentStore.data().getAsJsonArray("albums")) {
            if (!a.getAsJsonObject().get("id").getAsString().equals(albumId)) {
                continue;
            }
            JsonArray media = a.getAsJsonObject().getAsJsonArray("media");
            int from = type == 0 ? Math.max(0, offset - 8) : offset + 1;
            int to = type == 0 ? offset : Math.min(media.size(), offset + 9);
            List<Media> page = new ArrayList<>();
            for (int i = from; i < to; i++) {
                Media m = ContentStore.GSON.fromJson(media.get(i), Media.class);
                Album album = ContentStore.GSON.fromJson(a, Album.class);
                album.setPosition(i);
                m.setAlbum(album);
                page.add(m);
            }
            result = new MediaList();
            result.setMediaList(page);
        }
        answer(callback, result);
    }

    public static void requestFollows(Callback<FollowListResponse> callback) {
        FollowListResponse result = new FollowListResponse();
        result.setData(new FollowListResponse.Data());
        result.getData().list = list("follows", FollowItem.class);
        answer(callback, result);
    }

    /** Pages of 10, from 1. */
    public static void requestFeeds(int page, Callback<FeedListResponse> callback) {
        List<FeedItem> all = list("feeds", FeedItem.class);
        FeedListResponse result = new FeedListResponse();
        result.setData(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))));
        answer(callback, result);
    }
}

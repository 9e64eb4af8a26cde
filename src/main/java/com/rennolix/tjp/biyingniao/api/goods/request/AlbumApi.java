/*
 * Builds the album requests: a page of the album list, a page of one album's goods, and a goods
 * promotion link. Two request overloads post the same album/goods fields. promote takes the
 * platform from the caller instead of fixing it.
 */
package com.rennolix.tjp.biyingniao.api.goods.request;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Albums: the album list, an album with its goods, and goods promotion links.
 */
public class AlbumApi extends BynBaseApi {
    private static AlbumApi instance;

    private AlbumApi(Context context) {
        super(context);
    }

    public static synchronized AlbumApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new AlbumApi(context);
        }
        return instance;
    }

    public void getAlbumList(int page, BynRequestCallback callback) {
        post("album/list", params("page", page), callback);
    }

    /**
     * The album is named by albumId, a String sent under the name id, together with page and sort.
     */
    public void request(String albumId, int page, String sort, BynRequestCallback callback) {
        post("album/goods", params("id", albumId, "page", page, "sort", sort), callback);
    }

    /**
     * Posts the same id, page and sort as the overload above. Here page is the argument after
     * sort, not the second argument.
     */
    public void request(String albumId, int index, String sort, int page, BynRequestCallback callback) {
        post("album/goods", params("id", albumId, "page", page, "sort", sort), callback);
    }

    /**
     * platformId is passed through as given, unlike the list calls of the per-platform classes,
     * which fix it.
     */
    public void promote(String itemId, int platformId, BynRequestCallback callback) {
        post("goods/promote", params("item_id", itemId, "platform_id", platformId), callback);
    }
}

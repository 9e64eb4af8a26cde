/*
 * Manages the favourites of the logged-in user. Add and remove both name an item by its platform
 * id and item id, and the list is read page by page. user/check is posted with no parameters as
 * the check before a purchase.
 */
package com.rennolix.tjp.biyingniao.http.api.collect;

import android.content.Context;
import com.rennolix.tjp.biyingniao.api.BynBaseApi;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;

/**
 * Favourites of the logged-in user, and the login check before a purchase.
 */
public class BynCollectApi extends BynBaseApi {
    private static BynCollectApi instance;

    private BynCollectApi(Context context) {
        super(context);
    }

    public static synchronized BynCollectApi getInstance(Context context) {
        if (instance == null || !instance.sameContext(context)) {
            instance = new BynCollectApi(context);
        }
        return instance;
    }

    public void addCollect(int platformId, String itemId, String price, String title, String cover, BynRequestCallback callback) {
        // price is a String here and sent as given. The cover goes out under the name cover_image.
        post("collect/add", params("platform_id", platformId, "item_id", itemId, "price", price, "title", title, "cover_image", cover), callback);
    }

    public void removeCollect(int platformId, String itemId, BynRequestCallback callback) {
        // Names the favourite by the same platform_id and item_id pair that addCollect sent.
        post("collect/remove", params("platform_id", platformId, "item_id", itemId), callback);
    }

    public void getCollectList(int page, BynRequestCallback callback) {
        post("collect/list", params("page", page), callback);
    }

    public void checkBeforeBuy(BynRequestCallback callback) {
        post("user/check", params(), callback);
    }
}

/*
 * One favourite from the favourites list: platform as mall_id, item id, title, an int price and
 * the cover image. It has getters only, so nothing changes it after creation.
 */
package com.rennolix.tjp.biyingniao.model.collect;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCollectModel {
    private int mall_id;
    private String item_id;
    private String title;
    private int price;
    private String cover_image;

    public int getMall_id() {
        return mall_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getCover_image() {
        return cover_image;
    }
}

/*
 * Holds one album as read from the server, with its id, title, cover and the goods in it as
 * BynGoodsModelV3 entries; it exposes getters only.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynAlbumGoodsDataV3 {
    private String id;
    private String title;
    private String cover;
    private List<BynGoodsModelV3> details;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Null unless the payload set it, since the field has no initial value; check it before
     * iterating.
     */
    public List<BynGoodsModelV3> getDetails() {
        return details;
    }
}

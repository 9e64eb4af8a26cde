package com.rennolix.tjp.biyingniao.model.goods.v2;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynGoodsAndAdvertData {
    private List<Object> items;

    public List<Object> getItems() {
        return items;
    }
}

package com.rennolix.tjp.biyingniao.model.goods.v2;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynGoodsData {
    private List<BynGoodsModel> items;

    public List<BynGoodsModel> getItems() {
        return items;
    }

    public void setItems(List<BynGoodsModel> items) {
        this.items = items;
    }
}

package com.rennolix.tjp.biyingniao.model.goods;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynGoodsFlashSalesModel {
    private List<BynFlashSalesGoodsModel> items;

    public List<BynFlashSalesGoodsModel> getItems() {
        return items;
    }
}

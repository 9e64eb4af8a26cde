package com.rennolix.tjp.adapter.goods;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

/** A tap on a goods row. */
public interface GoodsItemCallback {
    default void itemCallback(int position, BynGoodsModelV3 goods) {}
}

/*
 * Sends every load, whatever requestType holds, to BynGoodsApi.searchGoods with the current page,
 * keyword and filter.
 */
package com.rennolix.tjp.fragment.goods;

import com.rennolix.tjp.biyingniao.api.goods.request.BynGoodsApi;

public class SimpleGoodsListFragment extends GoodsListFragment {

    @Override
    public void requestGoods() {
        BynGoodsApi.getInstance(getContext()).searchGoods(pageIndex, searchKeyword, currentFilter, this);
    }
}

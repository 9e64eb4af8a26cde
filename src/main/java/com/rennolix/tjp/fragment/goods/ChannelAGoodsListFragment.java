/*
 * Replaces the base request dispatch with BynSuningApi calls: requestType 0 parses searchKeyword
 * into an integer category id, 1 searches by keyword, and any other type sends no request.
 */
package com.rennolix.tjp.fragment.goods;

import com.rennolix.tjp.biyingniao.api.goods.BynSuningApi;

public class ChannelAGoodsListFragment extends GoodsListFragment {

    @Override
    public void requestGoods() {
        switch (this.requestType) {
            case 0:
                BynSuningApi.getInstance(getContext()).requestGoodsByCategory(pageIndex, Integer.parseInt(searchKeyword), currentFilter, this);
                break;
            case 1:
                BynSuningApi.getInstance(getContext()).requestGoodsByKeyword(pageIndex, searchKeyword, currentFilter, this);
                break;
        }
    }
}

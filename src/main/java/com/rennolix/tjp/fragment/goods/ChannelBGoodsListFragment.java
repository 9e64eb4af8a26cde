/*
 * Routes goods loading to BynJdPromoteApi: requestTypes 0 and 1 both run searchGoods with the
 * keyword, 2 loads a topic with the keyword passed as text, and other types send nothing.
 */
package com.rennolix.tjp.fragment.goods;

import com.rennolix.tjp.biyingniao.api.goods.request.BynJdPromoteApi;

public class ChannelBGoodsListFragment extends GoodsListFragment {

    @Override
    public void requestGoods() {
        switch (this.requestType) {
            case 0:
            case 1:
                BynJdPromoteApi.getInstance(getContext()).searchGoods(pageIndex, searchKeyword, currentFilter, this);
                break;
            case 2:
                BynJdPromoteApi.getInstance(getContext()).requestGoodsByTopic(pageIndex, searchKeyword, currentFilter, this);
                break;
        }
    }
}

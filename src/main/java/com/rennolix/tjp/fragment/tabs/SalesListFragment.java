/*
 * Goods list screen that embeds a ChannelBGoodsListFragment instead and hands it the prepared
 * category id and keyword arguments.
 */
package com.rennolix.tjp.fragment.tabs;

import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.fragment.goods.ChannelBGoodsListFragment;

public class SalesListFragment extends GoodsListFragment {
    @Override
    public BaseFragment createListFragment() {
        ChannelBGoodsListFragment defaultGoodsListFragment = new ChannelBGoodsListFragment();
        defaultGoodsListFragment.setArguments(args);
        return defaultGoodsListFragment;
    }
}

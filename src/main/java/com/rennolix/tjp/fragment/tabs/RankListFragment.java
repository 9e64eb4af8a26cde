/*
 * Goods list screen whose embedded list is an OauthGoodsListFragment, given the same category id
 * and keyword arguments.
 */
package com.rennolix.tjp.fragment.tabs;

import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.fragment.goods.OauthGoodsListFragment;

public class RankListFragment extends GoodsListFragment {
    @Override
    public BaseFragment createListFragment() {
        OauthGoodsListFragment salesGoodsListFragment = new OauthGoodsListFragment();
        salesGoodsListFragment.setArguments(args);
        return salesGoodsListFragment;
    }
}

/*
 * Uses DefaultGoodsListFragment as the embedded list, the same type the base class creates, and
 * hands it the prepared category and keyword arguments.
 */
package com.rennolix.tjp.fragment.tabs;

import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.fragment.goods.DefaultGoodsListFragment;

public class DefaultListFragment extends GoodsListFragment {
    @Override
    public BaseFragment createListFragment() {
        DefaultGoodsListFragment defaultGoodsListFragment = new DefaultGoodsListFragment();
        defaultGoodsListFragment.setArguments(args);
        return defaultGoodsListFragment;
    }
}

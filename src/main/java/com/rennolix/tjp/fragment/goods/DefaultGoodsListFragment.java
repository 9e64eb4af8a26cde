package com.rennolix.tjp.fragment.goods;

/**
 * 淘宝
 */
public class DefaultGoodsListFragment extends GoodsListFragment {

}

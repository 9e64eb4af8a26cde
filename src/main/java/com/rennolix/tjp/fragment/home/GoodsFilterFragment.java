/*
 * Wraps the single GoodsFilterView from its layout for a parent fragment. setFilterListener,
 * applyKeyword and setFilterType each pass straight through to that view. All three need bindView
 * to have run first, since filterView is only assigned there.
 */
package com.rennolix.tjp.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.view.goods.GoodsFilterView;

public class GoodsFilterFragment extends BaseToolbarFragment implements View.OnClickListener {

    private GoodsFilterView filterView;
    private GoodsFilterView.FilterChangeListener filterListener;

    @Override
    public void initParams() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        filterView = view.findViewById(R.id.goodsFilterView);
    }

    @Override
    public void initListeners() {

    }

    /**
     * The view, not this fragment, reports changes; the field only keeps a reference.
     */
    public void setFilterListener(GoodsFilterView.FilterChangeListener filterListener) {
        this.filterListener = filterListener;
        filterView.setFilterListener(this.filterListener);
    }

    @Override
    public void handleEvent(Object data) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_filter_fragment;
    }

    @Override
    public void onClick(View view) {

    }

    public void applyKeyword(String keyword, boolean doFilter) {
        filterView.setKeyword(keyword, doFilter);
    }

    public void setFilterType(int gridColumns) {
        filterView.setType(gridColumns);
    }
}

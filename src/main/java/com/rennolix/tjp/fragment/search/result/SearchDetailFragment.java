/*
 * Shows the title of one goods item and, on the button, launches a title search. As in
 * GoodsSearchFragment, the model comes from setGoodsModel or, if none was set, from the "0"
 * argument in initData, and showGoods draws it only when both the model and titleView exist.
 */
package com.rennolix.tjp.fragment.search.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Goods from the clipboard that has no detail page here (arg "0"): its title, and a button that
 * searches the title across the platforms ("0" = 1, "1" = title) and closes the popup.
 */
public class SearchDetailFragment extends BaseFragment {
    private TextView titleView;
    private BynGoodsModel goodsModel;

    @Override
    public int getLayoutId() {
        return R.layout.search_detail_result_fragment;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.goodsTitle);
        view.findViewById(R.id.searchBtn).setOnClickListener(v -> searchTitle());
    }

    @Override
    public void initData() {
        // A model set earlier through setGoodsModel is kept and the argument ignored.
        if (goodsModel == null && getArguments() != null) {
            goodsModel = (BynGoodsModel) getArguments().getSerializable("0");
        }
        showGoods();
    }

    public void setGoodsModel(BynGoodsModel goodsModel) {
        this.goodsModel = goodsModel;
        showGoods();
    }

    private void showGoods() {
        // A null titleView means bindView has not run yet; a later initData or setGoodsModel call
        // draws the title.
        if (goodsModel == null || titleView == null) return;
        titleView.setText(goodsModel.getTitle());
    }

    private void searchTitle() {
        // With no model yet the tap does nothing.
        if (goodsModel == null) return;
        Map<String, Object> extras = new HashMap<>();
        extras.put("0", 1);
        extras.put("1", goodsModel.getTitle());
        launchActivityWithExtras(GoodsListBySearchActivity.class, true, extras);
    }

    @Override
    public void handleEvent(Object event) {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}

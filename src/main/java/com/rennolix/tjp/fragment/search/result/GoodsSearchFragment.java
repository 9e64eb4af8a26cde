/*
 * Shows one goods item in a popup fragment and opens its detail page. The model arrives either
 * through the "0" argument, read in initData when no model was set yet, or through setGoodsModel.
 * showGoods is called from both places and returns early until both the model and the title view
 * exist.
 */
package com.rennolix.tjp.fragment.search.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The goods found from the clipboard (Taobao or PDD, arg "0"): title, price and shop; the button
 * opens its detail page ("0" platform, "1" item id) and closes the popup.
 */
public class GoodsSearchFragment extends BaseFragment {
    private TextView titleView, priceView, mallView;
    private BynGoodsModel goodsModel;

    @Override
    public int getLayoutId() {
        return R.layout.search_goods_result_fragment;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.goodsTitle);
        priceView = view.findViewById(R.id.goodsPrice);
        mallView = view.findViewById(R.id.mallName);
        view.findViewById(R.id.detailBtn).setOnClickListener(v -> openDetail());
    }

    @Override
    public void initData() {
        // A model already passed through setGoodsModel wins over the argument.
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
        // titleView is null before bindView; checking it alone covers priceView and mallView,
        // which bindView sets at the same time.
        if (goodsModel == null || titleView == null) return;
        titleView.setText(goodsModel.getTitle());
        priceView.setText("¥" + BynUtils.formatPrice(goodsModel.getPrice()));
        mallView.setText(BynUtils.getMallName(goodsModel.getMall_id()));
    }

    private void openDetail() {
        // Tapping before any model arrives does nothing.
        if (goodsModel == null) return;
        Map<String, Object> extras = new HashMap<>();
        extras.put("0", goodsModel.getMall_id());
        extras.put("1", goodsModel.getItem_id());
        launchActivityWithExtras(GoodsInfoActivity.class, true, extras);
    }

    @Override
    public void handleEvent(Object event) {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}

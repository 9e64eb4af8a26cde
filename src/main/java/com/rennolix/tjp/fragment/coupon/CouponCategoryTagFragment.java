/*
 * Thin host for a CouponCategoryTagView. bindView looks up the view, and the three public methods
 * forward a listener, a selection and a category list to it. Each of them uses tagView directly,
 * so they have effect only after bindView has run.
 */
package com.rennolix.tjp.fragment.coupon;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.view.coupon.CouponCategoryTagView;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponCategoryModel;

import java.util.List;

public class CouponCategoryTagFragment extends BaseFragment {
    private CouponCategoryTagView tagView;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_category_tag_fragment;
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        tagView = (CouponCategoryTagView) v.findViewById(R.id.couponCategoryTagView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    public void setOnTagClickListener(CouponCategoryTagView.OnTagClickListener tagSelectListener) {
        // A null listener is ignored, so passing null cannot clear a listener that is already set.
        if(tagSelectListener != null)tagView.setOnTagClickListener(tagSelectListener);
    }

    public void selectTag(int position, boolean isScroll) {
        // isScroll is passed through unchanged to the tag view.
        tagView.selectTag(position, isScroll);
    }

    public void setCategories(List<YzCouponCategoryModel> categories) {
        // The list is handed to the tag view as given; this fragment keeps no copy.
        tagView.setCategories(categories);
    }
}

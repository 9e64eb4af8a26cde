/*
 * Shows a titled page that hosts a goods list in a child container. initData converts the
 * serialized argument under "1" into a TargetType10 with Jackson, then packs a fixed page type and
 * that model's id into args. bindView hands args to a new SimpleGoodsListFragment, so initData
 * must run first or the child gets an empty bundle.
 */
package com.rennolix.tjp.fragment.target;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType10;
import com.rennolix.tjp.fragment.goods.SimpleGoodsListFragment;

/**
 * 性价比高
 */
public class TargetCostEffectiveFragment extends BaseFragment {
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Arguments for the child list: key "0" holds the page type and key "1" the target id as a
     * string.
     */
    private Bundle args = new Bundle();
    private Object brandGoodsPageRes;
    private TargetType10 mModelSummary;
    private String title;
    private int pageType;
    private String targetId;

    @Override
    public int getLayoutId() {
        return R.layout.target_cost_effective_goods_fragment;
    }

    @Override
    public void initData() {
        brandGoodsPageRes = getArguments().getSerializable("1");
        // convertValue maps the serialized object's properties onto TargetType10, and the result
        // must be non-null because getId is called on it below.
        mModelSummary = new ObjectMapper().convertValue(brandGoodsPageRes, TargetType10.class);
        title = getArguments().getString("2");
        pageType = 5;
        targetId = String.valueOf(mModelSummary.getId());
        args.putInt("0", pageType);
        args.putString("1", targetId);
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        // If the container already holds a fragment, for example one restored by the child
        // FragmentManager, no second list is stacked on it; commit still runs on the empty
        // transaction.
        if (manager.findFragmentById(R.id.mainView) == null) {
            SimpleGoodsListFragment fragment = new SimpleGoodsListFragment();
            fragment.setArguments(args);
            transaction.add(R.id.mainView, fragment);
        }
        transaction.commit();
    }

    @Override
    public void initParams() {
        setTitle(title);
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initListeners() {
        // The status bar is set here and again in onResume, so it is reapplied whenever the page
        // returns to the foreground.
        setStatusBar(0, getContentView(), true);
    }

    @Override
    public void handleEvent(Object value) {
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar(0, getContentView(), true);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}

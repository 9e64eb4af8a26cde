/*
 * Hosts a DefaultGoodsListFragment in R.id.mainView, under a titled toolbar with a back button.
 * initData fills the child's arguments, with key "0" set to 2 and key "1" set to "4". bindView
 * hands these arguments to the new child, so initData has to run first. The same layout is used by
 * the other target host fragments.
 */
package com.rennolix.tjp.fragment.target;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.fragment.goods.DefaultGoodsListFragment;

public class NinePointNineFragment extends BaseFragment {
    private String titleText2;
    private int contentType;
    private String contentId;
    private Bundle arguments = new Bundle();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void initData() {
        // The title is the only value read from this fragment's arguments. Everything passed to
        // the child is fixed.
        titleText2 = getArguments().getString("2");
        contentType = 2;
        contentId = String.valueOf(4);
        arguments.putInt("0", contentType);
        arguments.putString("1", contentId);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        // Returns early when a child already sits in the container, for example after restoration,
        // so no duplicate list is added.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        DefaultGoodsListFragment listFragment = new DefaultGoodsListFragment();
        listFragment.setArguments(arguments);
        fragmentTransaction.add(R.id.mainView, listFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initListeners() {
        // Falls back to the fixed title when key "2" is missing or empty.
        setTitle(TextUtils.isEmpty(titleText2) ? "9.9包邮" : titleText2);
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        setStatusBar(0, getContentView(), true);
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the status bar setup from lazyLoad after super.onResume() has run.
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

    @Override
    public int getLayoutId() {
        return R.layout.target_cost_effective_goods_fragment;
    }
}

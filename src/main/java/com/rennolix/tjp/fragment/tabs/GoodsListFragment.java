/*
 * Titled goods list screen that embeds a child list fragment in R.id.mainView and gives it a
 * category id and a search keyword. initData unpacks this fragment's arguments and converts the
 * target object with Jackson to read its keyword, storing both in args. bindView adds whatever
 * createListFragment returns, and subclasses override that method to choose the list type. The
 * child receives the args Bundle object itself, so it reads the values initData put there.
 */
package com.rennolix.tjp.fragment.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.fragment.goods.DefaultGoodsListFragment;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;

public class GoodsListFragment extends BaseFragment {
    private int categoryId;
    private Object targetData;
    private String title;
    private String keyword;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private YzTargetType targetType;
    /**
     * Shared with the child list: the category id is under "0" and the keyword under "1".
     */
    protected Bundle args = new Bundle();

    @Override
    public int getLayoutId() {
        return R.layout.goods_list_fragment;
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        // A restored instance already holds the list.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.mainView, createListFragment());
        transaction.commit();
    }

    @Override
    public void initData() {
        categoryId = getArguments().getInt("0");
        targetData = getArguments().getSerializable("1");
        title = getArguments().getString("2");
        // The object stored under "1" is converted into YzTargetType only to read its keyword.
        targetType = new ObjectMapper().convertValue(targetData, YzTargetType.class);
        keyword = targetType.getKeyword();
        args.putInt("0", categoryId);
        args.putString("1", keyword);
    }

    /**
     * Subclasses override this to pick the list type; each version passes along the same args.
     */
    public BaseFragment createListFragment() {
        DefaultGoodsListFragment defaultGoodsListFragment = new DefaultGoodsListFragment();
        defaultGoodsListFragment.setArguments(args);
        return defaultGoodsListFragment;
    }

    @Override
    public void initParams() {
        // Falls back to a fixed placeholder title when no title was passed under "2".
        setTitle(TextUtils.isEmpty(title)? "标题" : title);
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initListeners() {
        setStatusBar(0, getContentView(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar setup is repeated on every resume, in addition to the call in
        // initListeners.
        setStatusBar(0, getContentView(), true);
    }

    @Override
    public void handleEvent(Object event) {}

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}

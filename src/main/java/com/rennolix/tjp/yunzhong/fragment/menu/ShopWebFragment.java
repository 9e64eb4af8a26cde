/*
 * Hosts a TargetPddGoodsFragment child in R.id.mainView. initData reads the URL and title from the
 * arguments, and bindView wraps them in a TargetType1 model for the child. Key presses and onPause
 * are passed down to the child. A back event from the child is relayed upward with getExtra().
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.target.TargetPddGoodsFragment;
import com.rennolix.tjp.fragment.web.WebFragment;

public class ShopWebFragment extends BaseWebFragment {

    /** 传值 */
    private Bundle arguments = new Bundle();

    /** 碎片 */
    private TargetPddGoodsFragment contentFragment;

    /** 事务管理 */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /** 回调 */
    private final WebFragment.BackListener callback = new WebFragment.BackListener() {
        @Override
        public void onBack() {
            if (listener != null) {
                listener.handleEvent(getExtra());
            }
        }
    };

    @Override
    public void initData() {
        // The URL and title are read from keys "url" and "title". The child receives the model under "1"
        // and the title under "2".
        url = getArguments().getString("url");
        // getArguments() must be non-null here; a fragment created without arguments throws a
        // NullPointerException.
        title = getArguments().getString("title");
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        TargetType1 targetModel = new TargetType1();
        // An empty default title goes to initTitle, and the model URL comes from initUrl.
        targetModel.setTitle(initTitle(""));
        targetModel.setUrl(initUrl());

        // 实例对象
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // 初始化页面
        contentFragment = new TargetPddGoodsFragment();
        contentFragment.setBackListener(callback);
        // The arguments Bundle is a field, so running bindView again overwrites the same two keys
        // in the same Bundle.
        arguments.putSerializable("1", targetModel);
        arguments.putString("2", title);
        contentFragment.setArguments(arguments);
        transaction.add(R.id.mainView, contentFragment);
        transaction.commit();

    }

    @Override
    public boolean onKeyDownDelegate(int keyCode, KeyEvent event) {
        contentFragment.onKeyDownDelegate(keyCode, event);
        // Always false, whatever the child returns.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The child is paused before this fragment. This relies on bindView having run, because
        // contentFragment is only assigned there.
        contentFragment.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_self_shop_fragment;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

}

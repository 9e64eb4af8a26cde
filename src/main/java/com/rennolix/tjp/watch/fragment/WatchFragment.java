/*
 * Acts as the watch tab page whose only content is a WatchMainFragment that it adds into its
 * mainView container. The base class's data and event hooks are left empty.
 */
package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseWebFragment;

/**
 * The watch tab of the main menu ("yzWatchTab"): hosts a WatchMainFragment.
 */
public class WatchFragment extends BaseWebFragment {
    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        // The child fragment manager ties the inner fragment to this one; commit runs
        // asynchronously, so the inner page appears after this call returns.
        getChildFragmentManager().beginTransaction().add(R.id.mainView, new WatchMainFragment()).commit();
    }

    @Override
    public void handleEvent(Object event) {

    }

    /**
     * Not lazy, so the page is set up as soon as the tab is created.
     */
    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_fragment;
    }
}

package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

/**
 * The page WatchActivity shows under a room it opens, and the content of the watch tab. Nothing
 * in the app gives it rooms to list, so it shows an empty page.
 */
public class WatchMainFragment extends BaseFragment {
    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {

    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_main_fragment;
    }
}

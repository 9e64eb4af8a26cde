/*
 * Web-backed screen that only sets up its chrome: it reuses the essay list base layout and applies
 * status bar settings and a fixed title at setup. It repaints the status bar white on every resume
 * and loads no data of its own.
 */
package com.rennolix.tjp.fragment.college;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseWebFragment;

public class BusinessSchoolFragment extends BaseWebFragment {

    @Override
    public int getLayoutId() {
        return R.layout.essay_list_base_fragment;
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {
        setStatusBar(0, getContentView(), true);
        setTitle("商学院");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only once in initParams, so the white color returns
        // whenever the fragment comes back to the foreground.
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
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

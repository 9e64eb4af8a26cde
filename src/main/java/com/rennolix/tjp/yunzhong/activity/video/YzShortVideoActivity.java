/*
 * Hosts the short-video tab fragment declared in the layout and lets callers refresh whichever tab
 * is showing. initData inflates the layout, then initViews looks up the fragment by id. Until
 * initViews has found it, refreshCurrentTab does nothing. BaseActivity's full-screen, data loading
 * and animation options are turned off.
 */
package com.rennolix.tjp.yunzhong.activity.video;

import androidx.fragment.app.FragmentManager;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.fragment.video.YzShortVideoTabActivityFragment;

/**
 * 云中短视频页面
 */
public class YzShortVideoActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private YzShortVideoTabActivityFragment tabFragment;

    @Override
    public void initData() {
        setContentView(R.layout.yz_short_video_activity);
    }

    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        tabFragment = (YzShortVideoTabActivityFragment) fragmentManager.findFragmentById(R.id.yzShortVideoFragment);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    public void refreshCurrentTab() {
        if (tabFragment != null) {
            tabFragment.refreshCurrentFragment();
        }
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

}

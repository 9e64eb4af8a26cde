/*
 * Shows a static layout under a fixed title with a white status bar, and closes when its left
 * title-bar button is tapped.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

public class YzEssayActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.yz_essay_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("新手引导");
    }

    @Override
    public void initListeners() {
        // The back button ends this screen with no result set.
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        // This screen returns true here, unlike the pickers in this group.
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}

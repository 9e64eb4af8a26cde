/*
 * Shows the advertising_activity layout and nothing else: it sets up no views or listeners, and
 * returns false for all three flags BaseActivity asks for.
 */
package com.rennolix.tjp.activity;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

/**
 * 广告页
 */
public class AdvertisingActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.advertising_activity);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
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

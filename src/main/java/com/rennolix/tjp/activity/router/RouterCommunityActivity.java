/*
 * Registers a community screen with ARouter. Its only setup is setting community_activity as the
 * content view in initData, and it turns off the BaseActivity switches for full screen, data
 * loading and animation.
 */
package com.rennolix.tjp.activity.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

@Route(path = "/activity/CommunityActivity")
public class RouterCommunityActivity extends BaseActivity {

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        setContentView(R.layout.community_activity);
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

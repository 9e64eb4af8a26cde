/*
 * ARouter target for the short-video route. It sets no content view and wires no views or
 * listeners. It only turns off BaseActivity's full-screen mode, data loading and animation.
 */
package com.rennolix.tjp.yunzhong.activity.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.base.BaseActivity;

@Route(path = "/activity/RouterYzShortVideoActivity")
public class RouterYzShortVideoActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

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

    @Override
    public void initListeners() {

    }
}

/*
 * ARouter target for the shop route; it only inflates the shop layout in initData. View and
 * listener setup are empty, and BaseActivity's full-screen mode, data loading and animation are
 * all switched off.
 */
package com.rennolix.tjp.yunzhong.activity.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

@Route(path = "/activity/RouterYzShopActivity")
public class RouterYzShopActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.yz_shop_activity);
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

/*
 * Coupon home screen that only inflates its layout and wires no views or listeners; unlike the
 * other screens here, it returns false from isLoadDataEnabled.
 */
package com.rennolix.tjp.activity.coupon;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

/**
 * @description 卡券首页
 */
public class CouponIndexActivity extends BaseActivity {
    @Override
    public void initData() {
        setContentView(R.layout.coupon_index_activity);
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
        return true;
    }
}

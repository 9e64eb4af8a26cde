/*
 * Hosts the shop page: initData sets the layout, and initViews adds a single YzShopFragment to the
 * mainView container when the container is empty.
 */
package com.rennolix.tjp.yunzhong.activity;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.fragment.menu.YzShopFragment;

public class YzCategoryActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.category_activity);
    }

    @Override
    public void initViews() {
        // A restored instance already holds the shop page.
        if (getSupportFragmentManager().findFragmentById(R.id.mainView) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added rather than replaced because the check above proves the container
        // holds nothing.
        transaction.add(R.id.mainView, new YzShopFragment());
        transaction.commit();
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

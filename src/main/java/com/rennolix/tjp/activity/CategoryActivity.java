/*
 * Hosts a MenuFragment in mainView and nothing else; it has no listeners, and turns on animation
 * but not full screen or data loading.
 */
package com.rennolix.tjp.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.fragment.MenuFragment;

public class CategoryActivity extends BaseActivity {

    /**
     * Stays null when the activity is restored, because the early return in initViews skips
     * creating it.
     */
    private MenuFragment categoryFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void initData() {
        setContentView(R.layout.category_activity);
    }

    @Override
    public void initViews() {
        // A fresh MenuFragment goes into mainView through a(...) and then b() on a new transaction
        // on a first start.
        fragmentManager = getSupportFragmentManager();
        // A restored instance already holds the menu.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();

        categoryFragment = new MenuFragment();

        fragmentTransaction.add(R.id.mainView, categoryFragment);
        // The commit is asynchronous; the fragment is attached when the manager runs its pending
        // transactions.
        fragmentTransaction.commit();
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

/*
 * Hosts a category tab bar plus one child page per category, created when that category is first
 * selected. The category fragment from the layout reports its loaded list and later selections
 * through categoryListener; the list seeds fragmentMap and the first selection is shown at once.
 * switchCategory hides every created page and then adds or shows the chosen one in a single
 * transaction, keeping currentFragment in step. onResume and onPause are passed on to
 * currentFragment so the visible page follows the host's lifecycle.
 */
package com.rennolix.tjp.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.CategoryActivity;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.fragment.home.CategoryFragment;
import com.rennolix.tjp.util.FragmentFactory;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseWebFragment {
    /**
     * Child fragment manager; every category page lives in it.
     */
    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction on every switch, because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;

    private CategoryFragment categoryFragment;
    /**
     * Keyed by category id; a null value means that category's page has not been created yet.
     */
    private Map<Integer, BaseToolbarFragment> fragmentMap;
    private BaseToolbarFragment currentFragment;

    /**
     * Rebuilt for each new page so that pages do not share one arguments bundle.
     */
    private Bundle args = new Bundle();
    private LinearLayout categoryBtn, msgBtn, offsetView;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void initData() {
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        offsetView = (LinearLayout)view.findViewById(R.id.viewNeedOffset);
        // The category tab fragment is declared in the layout, so it is looked up by id rather
        // than created here.
        categoryFragment = (CategoryFragment) getChildFragmentManager().findFragmentById(R.id.categoryFragment);
        assert categoryFragment != null;
        categoryFragment.setSelectListener(categoryListener);

        categoryBtn = (LinearLayout) view.findViewById(R.id.categoryBtn);
        msgBtn = (LinearLayout) view.findViewById(R.id.msgBtn);
    }

    @Override
    public void initParams() {
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(CategoryActivity.class);
            }
        });

        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivityWithIntExtra(getMsgActivityClass(), false, "0", 0);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleEvent(Object object) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    private CategoryFragment.CategorySelectListener categoryListener = new CategoryFragment.CategorySelectListener() {
        @Override
        public void onCategoryChanged(int index, BynCategoryModelV3 category) {
            switchCategory(index, category);
        }

        @Override
        public void onCategoriesLoaded(List<BynCategoryModelV3> data) {
            // The map must exist before the default category is shown, because switchCategory
            // reads and writes it.
            buildFragmentMap(data);
            showDefaultCategory();
        }
    };

    @SuppressLint("UseSparseArrays")
    private void buildFragmentMap(List<BynCategoryModelV3> categoryData) {
        // A null or empty list leaves fragmentMap as it was.
        if(categoryData != null && categoryData.size() > 0) {
            fragmentMap = new HashMap<>();
            for(BynCategoryModelV3 category : categoryData) {
                // Null placeholders only list the known ids; duplicate ids collapse into one
                // entry.
                fragmentMap.put(category.getId(), null);
            }
        }
    }

    private void showDefaultCategory() {
        // The index argument is not used by switchCategory; only the category matters.
        switchCategory(0, categoryFragment.getSelectedCategory());
    }

    private void switchCategory(int index, BynCategoryModelV3 category) {
        // A null category is ignored, leaving the current page visible.
        if(category == null) return;

        transaction = fragmentManager.beginTransaction();
        // Hiding every created page first leaves the chosen page as the only one visible.
        hideAllFragments(transaction);

        // Example with ids 5 and 7: the first visit to 5 creates and adds its page, a visit to 7
        // hides 5 and adds 7, and returning to 5 hides both, shows 5 and calls its onResume.
        if(fragmentMap.get(category.getId()) == null) {
            fragmentMap.put(category.getId(), FragmentFactory.getInstance(getContext()).createCategoryFragment(category));
            args = new Bundle();
            args.putSerializable("0", category);
            // The page receives the category under key "0" before it is added.
            fragmentMap.get(category.getId()).setArguments(args);
            setCurrentFragment(fragmentMap.get(category.getId()));
            transaction.add(R.id.mainView, fragmentMap.get(category.getId()));
        } else {
            setCurrentFragment(fragmentMap.get(category.getId()));
            transaction.show(fragmentMap.get(category.getId()));

            // A page that is already attached is told it is visible again, because showing a
            // hidden fragment does not resume it.
            if(fragmentMap.get(category.getId()).isAdded()) {
                fragmentMap.get(category.getId()).onResume();
            }
        }

        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        for(BaseToolbarFragment tempFragment : fragmentMap.values()) {
            if(tempFragment != null) {
                transaction.hide(tempFragment);
            }
        }
    }

    // The message centre the message button opens.
    private Class<?> getMsgActivityClass() {
        return YzMessageActivity.class;
    }

    /**
     * Tracks the visible category page so onResume and onPause can be passed on to it.
     */
    public void setCurrentFragment(BaseToolbarFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(currentFragment != null) {
            currentFragment.onResume();
        }

        // Reapplies the status bar setup on every resume, with offsetView as the view to offset.
        setStatusBar(0, offsetView, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the visible page along with the host; hidden pages are not touched.
        if(currentFragment != null) {
            currentFragment.onPause();
        }
    }
}

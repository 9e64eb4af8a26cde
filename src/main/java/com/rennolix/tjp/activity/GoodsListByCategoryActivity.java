/*
 * Shows the goods of one category. The category model arrives as the "0" extra, its name titles
 * the screen, and the model itself is handed to a GoodsCategoryFragment placed in mainView. The
 * left toolbar button closes the screen.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.fragment.home.GoodsCategoryFragment;

public class GoodsListByCategoryActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private GoodsCategoryFragment goodsListFragment;
    private BynCategoryModelV3 category;
    private Bundle args = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be present, since initViews reads the category's name for the title.
        category = (BynCategoryModelV3) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.goods_list_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle(category.getName());

        // The manager is looked up even on a restore, where the early return below keeps the
        // restored fragment instead of adding a second one.
        fragmentManager = getSupportFragmentManager();
        // A restored instance already holds the list.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        transaction = fragmentManager.beginTransaction();
        goodsListFragment = new GoodsCategoryFragment();
        // The fragment gets the same category object under key "0".
        args.putSerializable("0", category);
        goodsListFragment.setArguments(args);
        transaction.add(R.id.mainView, goodsListFragment);
        transaction.commit();
    }

    @Override
    public void initListeners() {
        // Back arrow on the left closes this activity.
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        setRightButton(R.drawable.icon_search1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

}

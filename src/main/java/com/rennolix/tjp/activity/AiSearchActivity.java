/*
 * Shows one goods item from the launch intent in a centred, full-width window, inside one of two
 * fragments chosen by its mall id. showGoodsFromIntent runs on creation and for each new intent,
 * puts the model in the shared args Bundle, and sends mall ids 1 and 2 to the goods fragment and 4
 * to the detail fragment. Each show method removes the other fragment, then either hands the model
 * to its own fragment when already attached or adds that fragment to mainView with args. The
 * fragment fields persist, so later items reuse them.
 */
package com.rennolix.tjp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsModel;
import com.rennolix.tjp.fragment.search.result.GoodsSearchFragment;
import com.rennolix.tjp.fragment.search.result.SearchDetailFragment;

/**
 * 搜索
 */
public class AiSearchActivity extends BaseActivity {

    private FrameLayout resultContainer;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private GoodsSearchFragment goodsFragment;
    private SearchDetailFragment detailFragment;

    private BynGoodsModel goodsModel;
    /**
     * One Bundle serves both fragments; key "0" is overwritten with each new model before either
     * fragment gets it.
     */
    private Bundle args = new Bundle();
    private ImageButton cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showGoodsFromIntent();
    }

    @Override
    public void initData() {
        setContentView(R.layout.ai_search_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // A touch outside the window does not close it; the cancel button does.
        setFinishOnTouchOutside(false);

        resultContainer = findViewById(R.id.mainView);

        fragmentManager = getSupportFragmentManager();
        // A restored instance already holds its goods or detail page, which the goods then go to.
        Fragment restored = fragmentManager.findFragmentById(R.id.mainView);
        if (restored instanceof GoodsSearchFragment) {
            goodsFragment = (GoodsSearchFragment) restored;
        } else if (restored instanceof SearchDetailFragment) {
            detailFragment = (SearchDetailFragment) restored;
        }
        cancelButton = findViewById(R.id.cancelBtn);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come first so showGoodsFromIntent reads the new extras, not those of the
        // first launch.
        setIntent(intent);

        showGoodsFromIntent();
    }

    /**
     * Uses fragmentManager and resultContainer from initViews, so it must run after that. A
     * missing model finishes the activity; a mall id other than 1, 2 or 4 matches no case, so no
     * fragment is shown or changed.
     */
    private void showGoodsFromIntent() {
        LoadingUtils.showLoading("");

        goodsModel = (BynGoodsModel) getIntent().getSerializableExtra(String.valueOf(0));
        if (goodsModel == null) {
            finishActivity();
            return;
        }

        // 设置商品参数
        args.putSerializable(String.valueOf(0), goodsModel);

        // 搜索结果显示哪个界面
        switch (goodsModel.getMall_id()) {
            case 1:
            case 2:
                showGoodsFragment();
                break;
            case 4:
                showDetailFragment();
                break;
        }
    }

    // 显示物品
    private void showGoodsFragment() {
        // Created once and kept, so later intents update the same fragment.
        if (goodsFragment == null) {
            goodsFragment = new GoodsSearchFragment();
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏详情
        hideDetailFragment();

        // Depending on isAdded(), the existing fragment either gets the new model directly, or gets args
        // through g(...) and is passed to a(...) and b() for mainView.
        if (goodsFragment.isAdded()) {
            // An attached fragment takes the new model directly; its arguments are not reset.
            goodsFragment.setGoodsModel(goodsModel);
        } else {
            goodsFragment.setArguments(args);

            // This commit also carries the removal recorded by hideDetailFragment, so the swap
            // happens in one transaction.
            fragmentTransaction.add(R.id.mainView, goodsFragment);
            fragmentTransaction.commit();

            // Once a fragment is added, the container wraps its content in both directions.
            resultContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Begins another transaction and stores it in fragmentTransaction, replacing the one the
     * caller just began, then records removal of an attached detail fragment. It does not commit;
     * the caller's add and commit on the same field carry the removal.
     */
    private void hideDetailFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();

        if (detailFragment != null && detailFragment.isAdded()) {
            fragmentTransaction.remove(detailFragment);
        }
    }

    // 显示商品详情
    private void showDetailFragment() {
        if (detailFragment == null) {
            detailFragment = new SearchDetailFragment();
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏物品
        hideGoodsFragment();

        // Same choice as in showGoodsFragment: update an attached fragment, or else add it with
        // args in the transaction that holds the removal.
        if (detailFragment.isAdded()) {
            detailFragment.setGoodsModel(goodsModel);
        } else {
            detailFragment.setArguments(args);

            fragmentTransaction.add(R.id.mainView, detailFragment);
            fragmentTransaction.commit();

            resultContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Mirror of hideDetailFragment for the goods fragment, handing its transaction to
     * showDetailFragment the same way.
     */
    private void hideGoodsFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();

        if (goodsFragment != null && goodsFragment.isAdded()) {
            fragmentTransaction.remove(goodsFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

/*
 * Shows one goods page by hosting a GoodsInfoFragment in the mainView container, passing it the
 * type, id and URL extras under the same keys "0" to "2" they arrived with.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.fragment.goods.GoodsInfoFragment;

public class GoodsInfoActivity extends BaseActivity {
    private int goodsType;
    private String goodsId;
    private String goodsUrl;
    private final Bundle args = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate; the type defaults to 1 when its extra is missing, and a
        // missing id or URL stays null.
        goodsType = getIntent().getIntExtra("0", 1);
        goodsId = getIntent().getStringExtra("1");
        goodsUrl = getIntent().getStringExtra("2");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.goods_info_activity);
    }

    @Override
    public void initViews() {
        // A restored instance already holds the goods page.
        if (getSupportFragmentManager().findFragmentById(R.id.mainView) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GoodsInfoFragment fragment = new GoodsInfoFragment();

        // The fragment receives the same keys the intent used, so it reads them the way this
        // activity did.
        args.putInt("0", goodsType);
        args.putString("1", goodsId);
        args.putString("2", goodsUrl);
        fragment.setArguments(args);
        transaction.add(R.id.mainView, fragment);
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

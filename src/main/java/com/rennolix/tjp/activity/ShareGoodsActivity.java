/*
 * Hosts the share fragment for one product, chosen by the platform id of the BynGoodsDetailModelV3
 * passed as the "0" extra. The "1" extra carries the platform-specific detail model, and both are
 * handed to the fragment under the same keys. Ids -1 and 1 use the TB fragment, 2 the PDD fragment
 * and 3 the JD fragment; any other id adds no fragment. The fragment is added only on a fresh
 * start, using the transaction that initViews opens, so initViews must have run before
 * showGoodsFragment.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.fragment.share.JdShareFragment;
import com.rennolix.tjp.fragment.share.PddGoodsShareFragment;
import com.rennolix.tjp.fragment.share.TbGoodsShareFragment;

public class ShareGoodsActivity extends BaseActivity {
	private BynGoodsDetailModelV3 goodsModel;
	/**
	 * Opened in initViews and committed once in showGoodsFragment; a transaction cannot be
	 * committed twice, so it serves a single add.
	 */
	private FragmentTransaction fragmentTransaction;
	private Bundle fragmentArgs = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The model has to be set before showGoodsFragment reads its platform id below.
		goodsModel = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("0");
		super.onCreate(savedInstanceState);
		// After a restore, the fragment manager brings the earlier fragment back, so adding it
		// again would stack a second copy in mainView.
		if (savedInstanceState == null) {
			showGoodsFragment();
		}
	}

	private void showGoodsFragment() {
		switch (goodsModel.getPlatform_id()) {

			case -1:
			case 1: {
				TbGoodsShareFragment tbGoodsDetailFragment = new TbGoodsShareFragment();
				// The "1" extra has to be the TB detail model for ids -1 and 1, or this cast
				// throws; the other cases need their own model type in the same way.
				BynTBGoodsDetailModelV3 tbGoodsDetailModel = (BynTBGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("0", goodsModel);
				fragmentArgs.putSerializable("1", tbGoodsDetailModel);
				tbGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, tbGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}

			case 2: {
				PddGoodsShareFragment pddGoodsDetailFragment = new PddGoodsShareFragment();
				BynPDDGoodsDetailModelV3 pddGoodsDetailModel = (BynPDDGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("0", goodsModel);
				fragmentArgs.putSerializable("1", pddGoodsDetailModel);
				pddGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, pddGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}

			case 3: {
				JdShareFragment jdGoodsDetailFragment = new JdShareFragment();
				BynJDGoodsDetailModelV3 jdGoodsDetailModel = (BynJDGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("0", goodsModel);
				fragmentArgs.putSerializable("1", jdGoodsDetailModel);
				jdGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, jdGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.share_goods_activity);
	}

	@Override
	public void initViews() {
		setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);

		setTitle("分享商品");
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
	}

	@Override
	public void initListeners() {
		setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

        public BynGoodsDetailModelV3 getGoodsModel() {return goodsModel;}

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

/*
 * Centred dialog window that hosts the product detail fragment for one platform, picked from the
 * BynGoodsDetailModelV3 passed as the "0" extra. initViews first sizes the window. It then builds
 * one argument bundle with that model under "0" and the platform-specific detail model from the
 * "1" extra under "1", and adds the matching fragment to mainView in a single transaction. Ids -1
 * and 1 pick the TB fragment, 2 PDD and 3 JD. Touches outside the window do not close it.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.fragment.transform.JdGoodsDetailFragment;
import com.rennolix.tjp.fragment.transform.PddGoodsDetailFragment;
import com.rennolix.tjp.fragment.transform.TbGoodsDetailFragment;

public class TransformActivity extends BaseActivity {
	private BynGoodsDetailModelV3 goodsModel;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Bundle fragmentArgs = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews reads this model's platform id, so the "0" extra must be present.
		goodsModel = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("0");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.transform_activity);
	}

	@Override
	public void initViews() {
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		// Unlike the share sheet, a tap outside does not close this window.
		this.setFinishOnTouchOutside(false);

		fragmentManager = getSupportFragmentManager();
		// A restored instance already holds the detail fragment.
		if (fragmentManager.findFragmentById(R.id.mainView) != null) {
			return;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		// "0" is put once for every platform, and each case adds its own "1" model to the same
		// bundle.
		fragmentArgs.putSerializable("0", goodsModel);
		// Example: id 2 adds a PddGoodsDetailFragment; an id such as 4 matches no case, so the
		// opened transaction is never committed and mainView stays empty.
		switch (goodsModel.getPlatform_id()) {

			case -1:
			case 1: {
				TbGoodsDetailFragment tbGoodsDetailFragment = new TbGoodsDetailFragment();
				// The "1" extra must be the TB detail model here, or the cast throws.
				BynTBGoodsDetailModelV3 tbGoodsDetailModel = (BynTBGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("1", tbGoodsDetailModel);
				tbGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, tbGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}

			case 2: {
				PddGoodsDetailFragment pddGoodsDetailFragment = new PddGoodsDetailFragment();
				BynPDDGoodsDetailModelV3 pddGoodsDetailModel = (BynPDDGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("1", pddGoodsDetailModel);
				pddGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, pddGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}

			case 3: {
				JdGoodsDetailFragment jdGoodsDetailFragment = new JdGoodsDetailFragment();
				BynJDGoodsDetailModelV3 jdGoodsDetailModel = (BynJDGoodsDetailModelV3) getIntent().getSerializableExtra("1");
				fragmentArgs.putSerializable("1", jdGoodsDetailModel);
				jdGoodsDetailFragment.setArguments(fragmentArgs);
				fragmentTransaction.add(R.id.mainView, jdGoodsDetailFragment);
				fragmentTransaction.commit();
				break;
			}
		}

	}
	
	@Override
	public void initListeners() {
		
	}

	@Override
	protected boolean isAnimEnabled() {
		return true;
	}

	@Override
	protected boolean isLoadDataEnabled() {
		return false;
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

}

/*
 * Shows flash sales by time slot. It requests the slot list, then fills a horizontal strip of
 * slots and a ViewPager2 with one GoodsFlashSalesFragment per slot, and keeps the two in step.
 * Tapping a slot moves the pager without animation, and swiping the pager marks that slot in the
 * strip and scrolls it to the strip's start. The pager adapter is attached only once the list has
 * arrived, so its item count reads a loaded list.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.flash.FlashSalesTimeAdapter;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.net.api.goods.BynRequestBuilder;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;
import com.rennolix.tjp.fragment.goods.GoodsFlashSalesFragment;
import com.rennolix.tjp.view.index.IndexLayoutView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class GoodsListByFlashSalesActivity extends BaseActivity {
	private ViewPager2 salesPager;
	private RecyclerView timeRecyclerView;
	private FlashSalesPagerAdapter pagerAdapter;
	private FlashSalesTimeAdapter timeAdapter;
	private List<BynFlashSalesTimeModel> flashSalesTimes;
	private IndexLayoutView topView;
	private LinearLayout titleLayout;
	/**
	 * Gson needs this captured generic type because a class literal cannot carry
	 * List<BynFlashSalesTimeModel>.
	 */
	private Type timeListType = new TypeToken<List<BynFlashSalesTimeModel>>() {}.getType();
	
	/**
	 * Strip tap callback; the null check covers a tap before initViews has found the pager.
	 */
	private final FlashSalesTimeAdapter.FlashSalesTimeListener timeSelectListener = (int position, BynFlashSalesTimeModel time) -> {
		if (salesPager != null) {
			salesPager.setCurrentItem(position, false);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadFlashSalesTimes();
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.goods_list_by_flash_sales_activity);
	}
	
	@Override
	public void initViews() {
		topView = (IndexLayoutView) findViewById(R.id.topLin);
		// The header is 108dp tall plus the status bar height.
		topView.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 108.0F) + getStatusBarHeight(this))
		);
		
		titleLayout = (LinearLayout) findViewById(R.id.titleLin);
		setStatusBar(0, titleLayout, false);
		setTitle("限时抢购");
		
		timeRecyclerView = (RecyclerView) findViewById(R.id.timeRecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		timeRecyclerView.setLayoutManager(layoutManager);
		
		salesPager = (ViewPager2) findViewById(R.id.viewPager);
	}
	
	@Override
	public void initListeners() {
		setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		salesPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			@SuppressLint("NotifyDataSetChanged")
			@Override
			public void onPageSelected(int position) {
				// Before the slots load there is no strip adapter, and page changes only move the
				// pager.
				if (timeAdapter != null) {
					timeAdapter.setSelectedPosition(position);
					timeAdapter.notifyDataSetChanged();
					
					// scrollToPositionWithOffset with offset 0 pins the selected slot to the
					// strip's left edge instead of just bringing it into view.
					timeRecyclerView.scrollToPosition(position);
					final LinearLayoutManager layoutManager = (LinearLayoutManager) timeRecyclerView.getLayoutManager();
					assert layoutManager != null;
					layoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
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
	
	private void loadFlashSalesTimes() {
		BynRequestBuilder.getInstance(this).requestFlashSalesTimes(new BynRequestCallback() {
			@Override
			public void onSuccess(String code, BynBaseModel data) {
				onTimesLoaded(data.data);
			}
			
			@Override
			public void onError(int code, String message) {
				showToast(message);
			}
			
			@Override
			public void onMessage(String message) {
			
			}
			
			@Override
			public void onNeedLogin() {
				launchActivity(getLoginActivityClass());
			}
			
			@Override
			public void onComplete() {
			
			}
		});
	}
	
	@SuppressLint("NotifyDataSetChanged")
	private void onTimesLoaded(String data) {
		// The response's data string is parsed as a list of slots, and that one list feeds both
		// the strip and the page count.
		flashSalesTimes = gson.fromJson(data, timeListType);
		
		// The first load creates the strip adapter; a later load swaps in the new list and
		// redraws.
		if (timeAdapter == null) {
			timeAdapter = new FlashSalesTimeAdapter(this, flashSalesTimes, timeSelectListener);
			timeRecyclerView.setAdapter(timeAdapter);
		} else {
			timeAdapter.updateData(flashSalesTimes);
			timeAdapter.notifyDataSetChanged();
		}
		
		// A fresh pager adapter is built on each load, tied to this activity's fragment manager
		// and lifecycle.
		pagerAdapter = new FlashSalesPagerAdapter(getSupportFragmentManager(), getLifecycle());
		salesPager.setAdapter(pagerAdapter);
		// ViewPager2's first child is its internal RecyclerView. Prefetch is turned off and the
		// view cache is sized to the slot count, so with 6 slots up to 6 off-screen pages stay
		// cached rather than being rebuilt.
		Objects.requireNonNull(((RecyclerView) salesPager.getChildAt(0)).getLayoutManager()).setItemPrefetchEnabled(false);
		((RecyclerView) salesPager.getChildAt(0)).setItemViewCacheSize(flashSalesTimes.size());
		// The pager opens on whichever slot the strip adapter reports as selected, with no scroll
		// animation.
		salesPager.setCurrentItem(timeAdapter.getSelectedPosition(), false);
	}
	
	/**
	 * Each page gets its slot model as a Parcelable under key "0"; position must lie within the
	 * loaded list.
	 */
	public BaseToolbarFragment createTimeFragment(int position) {
		Bundle args = new Bundle();
		args.putParcelable("0", flashSalesTimes.get(position));
		
		GoodsFlashSalesFragment fragment = new GoodsFlashSalesFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Pages come from createTimeFragment, and the count comes from the loaded slot list.
	 */
	private class FlashSalesPagerAdapter extends FragmentStateAdapter {
		public FlashSalesPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
			super(fragmentManager, lifecycle);
		}
		
		@Override
		public Fragment createFragment(int position) {
			return createTimeFragment(position);
		}
		
		@Override
		public int getItemCount() {
			return flashSalesTimes.size();
		}
	}
}

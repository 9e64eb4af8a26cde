/*
 * Runs the first-launch guide. It stores the installed version code, builds one GuideFragment per
 * entry of the guideItems array into a ViewPager, and tracks the page on screen. A left swipe on
 * the last page spanning at least a quarter of the screen width opens the main activity and closes
 * this one.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chaohuicai.tjp.R;
import com.helper.activity.ActivityStack;
import com.rennolix.tjp.adapter.GuidePagerAdapter;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	protected ViewPager viewPager;
	protected GuidePagerAdapter pageAdapter;
	private TypedArray guideItems;
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate; initPages needs the viewPager that initViews looks up.
		recordVersionCode();
		initPages();
	}
	
	/**
	 * Saves the app's versionCode through userManager. If the package lookup fails, the stack
	 * trace is printed and nothing is saved.
	 */
	private void recordVersionCode() {
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			userManager.saveVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.guide_page);
	}
	
	@Override
	public void initViews() {
		ActivityStack.getInstance().addActivity(this);
		viewPager = (ViewPager) findViewById(R.id.myViewPager);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListeners() {
		//当页面滑动切换完毕后调用
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// Kept so the touch listener can tell when the last page is showing.
				currentPage = pos;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//显示最后一页后，左滑超出边界
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			// Press and release coordinates, kept across the events of one gesture.
			float upX;
			float upY;
			float downX;
			float downY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						
						break;
					case MotionEvent.ACTION_UP:
						upX = event.getX();
						upY = event.getY();
						
						Context ctx = GuideActivity.this.getApplicationContext();
						WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
						Point size = new Point();
						wm.getDefaultDisplay().getSize(size);
						int width = size.x;
						
						// Only the last page reacts, and downX - upX is the leftward distance.
						// Example: on a 1080px-wide screen width / 4 is 270 by integer division,
						// so a 300px left swipe leaves the guide while a 200px one does not.
						if (currentPage == pageAdapter.getCount() - 1) {
							if (downX - upX > 0) {
								if (downX - upX >= width / 4) {
									launchActivityAndFinish(getMainActivityClass());
								}
							}
						}
						break;
					default:
						break;
				}
				// Returning false leaves the event to the ViewPager, so paging still works.
				return false;
			}
		});
	}
	
	private void initPages() {
		// The array is used only for its length and is recycled once counted; each page receives
		// its index under key "0".
		guideItems = getResources().obtainTypedArray(R.array.guideItems);
		
		ArrayList<Fragment> pages = new ArrayList<Fragment>();
		
		for (int i = 0; i < guideItems.length(); i++) {
			GuideFragment page = new GuideFragment();
			Bundle args = new Bundle();
			args.putInt("0", i);
			page.setArguments(args);
			
			pages.add(page);
		}
		guideItems.recycle();
		
		pageAdapter = new GuidePagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pageAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected boolean isFullScreen() {
		return true;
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

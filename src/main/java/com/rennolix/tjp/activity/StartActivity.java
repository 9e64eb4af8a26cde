/*
 * Splash screen that holds startup until privacy consent is given, then moves on to the guide or
 * the main screen. If consent is already stored, message 0 is sent after splashDelay; otherwise
 * PrivacyConfirmActivity starts for a result with request code 1000. An OK result of type 1
 * initialises the application and reschedules the splash. Type 0 or any non-OK result ends this
 * screen.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.chaohuicai.tjp.R;
import com.helper.activity.ActivityStack;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.activity.privacy.PrivacyConfirmActivity;
import com.rennolix.tjp.base.BaseActivity;

public class StartActivity extends BaseActivity {
	private PackageInfo packageInfo;
	private MyApp app;
	private String[] guideItems;
	/**
	 * Milliseconds before message 0 is handled: 1800 normally, cut to 100 once consent has just
	 * been given.
	 */
	private long splashDelay = 1800;

	@Override
	public void initData() {
		setContentView(R.layout.start_activity);
	}

	@Override
	public void initViews() {
		ActivityStack.getInstance().addActivity(this);
		guideItems = getResources().getStringArray(R.array.guideItems);
		app = (MyApp) getApplication();
		scheduleStart();
	}

	private void scheduleStart() {
		if (userManager.isPrivacyConfirmed()) {
			handler.sendEmptyMessageDelayed(0, splashDelay);
		} else {
			launchActivityForResult(1000, PrivacyConfirmActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1000:
					assert intent != null;
					int type = intent.getIntExtra("0", 0);
					if (type == 0) {// 退出应用
						finishActivity();
					} else if (type == 1) {// 初始化数据
						app.init();
						splashDelay = 100;
						scheduleStart();
					}
					break;
			}
		} else {
			finishActivity();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Example: with an installed code of 12 and a stored code of 10, the diff is 2
					// and the guide opens; equal codes, or a failed lookup that returns 0, go
					// straight to the main screen.
					if (guideItems.length > 0 && getVersionDiff() > 0) {
						launchActivityAndFinish(GuideActivity.class);
					} else {
						launchActivityAndFinish(getMainActivityClass());
					}
					break;
				case 2:
					launchActivityAndFinish(getLoginActivityClass());
					break;
			}
		}
	};

	private int getVersionDiff() {
		int versionDiff = 0;
		PackageManager pm = getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 1);
			versionDiff = packageInfo.versionCode - userManager.getLastVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionDiff;
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed message so no launch fires after this screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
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

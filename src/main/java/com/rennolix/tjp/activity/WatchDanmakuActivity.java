/*
 * Screen that only inflates watch_danmaku_activity; its view and listener hooks are empty, and all
 * three base flags return false.
 */
package com.rennolix.tjp.activity;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;

public class WatchDanmakuActivity extends BaseActivity {
	@Override
	public void initData() {
		setContentView(R.layout.watch_danmaku_activity);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	protected boolean isAnimEnabled() {
		return false;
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

/*
 * Update prompt that shows the version, size and change log of a newer release, which was saved
 * earlier in userManager as raw JSON. initViews parses that JSON into versionModel, and
 * showVersionInfo and both buttons then read it. The update button clears the update-available
 * flag and opens the download page in WebActivity. The close button and the back key both go
 * through onCloseRequested; when is_force is 1, it calls exitOnDoubleBack instead of closing the
 * prompt.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新
 **/
public class UpdateAppActivity extends BaseActivity {
	private ImageButton closeButton;
	private Button updateButton;
	private TextView info1Text;
	private TextView info2Text;
	private TextView info3Text;

	private AppVersionModel versionModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs versionModel and the three info views to be set by initViews first, so it must
		// stay after super.onCreate.
		showVersionInfo();
	}

	@Override
	public void initData() {
		setContentView(R.layout.update_app_activity);
	}

	@Override
	public void initViews() {
		Window window = getWindow();
		// The 300 px bottom padding lifts the content above the lower edge of the full-screen
		// window.
		window.getDecorView().setPadding(0, 0, 0, 300);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		this.setFinishOnTouchOutside(true);

		closeButton = findViewById(R.id.closeBtn);
		updateButton = findViewById(R.id.upDateBtn);
		info1Text = findViewById(R.id.info1);
		info2Text = findViewById(R.id.info2);
		info3Text = findViewById(R.id.info3);

		versionModel = gson.fromJson(userManager.getAppVersionData(), AppVersionModel.class);
	}

	@Override
	public void initListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseRequested();
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userManager.setUpdateAvailable(false);
				// Key "0" carries the download page URL and key "1" the text 更新.
				Map data = new HashMap<>();
				data.put("0", versionModel.getDownload_page_url());
				data.put("1", "更新");
				launchActivityWithExtras(WebActivity.class, true, data);
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void showVersionInfo() {
		info1Text.setText("1.版本号：v" + versionModel.getVersion());
		info2Text.setText("2.包大小：" + versionModel.getSize());
		info3Text.setText("3.更新内容：" + versionModel.getLog());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is also cleared here, so every way out of the prompt resets it, including a
		// forced-update exit.
		userManager.setUpdateAvailable(false);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 手机自带返回按键 监听
			onCloseRequested();
		}
		// Returns false for every key, back included, after running onCloseRequested for back.
		return false;
	}

	private void onCloseRequested() {
		if (versionModel.getIs_force() == 1) {
			exitOnDoubleBack();
		} else {
			userManager.setUpdateAvailable(false);
			finishActivity();
		}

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

/*
 * Bottom-sheet share dialog for one image, whose URL comes from the YzShareModel passed as the "0"
 * extra. The two WeChat options and the local option all call share(), which starts downloadImage
 * with that URL. The inherited saveImageToGallery callback then uses shareType to decide whether
 * to open WeChat before closing. The WeChat options are hidden when the wx_app_id resource is
 * empty. When the permission request with code 256 is granted, the image directory is prepared and
 * share() runs again.
 */
package com.rennolix.tjp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.WeChatShareActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

public class ShareActivity extends WeChatShareActivity {
	private Button cancelButton;
	private LinearLayout weChatLayout;
	private LinearLayout weChatPyqLayout;
	private LinearLayout localShareLayout;

	private String imageUrl;
	/**
	 * Decides what happens once the download finishes; both WeChat options set 0 and the local
	 * option sets 1.
	 */
	public int shareType;
	private YzShareModel shareModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "0" extra must be present, since getImgUrl is called on it straight away.
		shareModel = (YzShareModel) getIntent().getSerializableExtra("0");
		imageUrl = shareModel.getImgUrl();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.share_activity);
	}

	@Override
	public void initViews() {
		Window window = getWindow();
		// Full-width, content-height window pinned to the bottom edge; a touch outside it closes
		// the sheet.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		this.setFinishOnTouchOutside(true);

		weChatLayout = findViewById(R.id.weChatBtn);
		weChatPyqLayout = findViewById(R.id.shareWeChatPyqBtn);
		localShareLayout = findViewById(R.id.shareLocalBtn);

		if (TextUtils.isEmpty(getResources().getString(R.string.wx_app_id))) {
			// INVISIBLE rather than GONE keeps the space of the hidden options in the row.
			weChatPyqLayout.setVisibility(View.INVISIBLE);
			weChatLayout.setVisibility(View.INVISIBLE);
		} else {
			weChatPyqLayout.setVisibility(View.VISIBLE);
			weChatLayout.setVisibility(View.VISIBLE);
		}

		cancelButton = findViewById(R.id.cancelBtn);

	}

	@Override
	public void initListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		weChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareType becomes 0 only if share() started a download; with an empty URL the
				// earlier value is kept.
				if (share()) {
					shareType = 0;
				}
			}
		});

		weChatPyqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (share()) {
					shareType = 0;
				}
			}
		});

		localShareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before share() here, unlike the WeChat options, so it holds even when
				// share() refuses.
				shareType = 1;
				share();
			}
		});
	}

	private boolean share() {
		// An empty or null imageUrl shows the data-error toast and returns false without
		// downloading; the index passed to downloadImage is always 0.
		if (!TextUtils.isEmpty(imageUrl)) {
			downloadImage(imageUrl, 0);
			return true;
		} else {
			showToast("数据错误");
		}
		return false;
	}

	@Override
	protected boolean isAnimEnabled() {
		return false;
	}

	@Override
	public void saveImageToGallery(String imagePath, int index) {
		// 0 also opens WeChat before finishing. Any value other than 0 or 1 leaves the sheet
		// open.
		switch (shareType) {
			case 0:
				openWeChat();
				finishActivity();
				break;
			case 1:
				finishActivity();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 256:
				// Only the first grant result is checked, and an empty result array counts as
				// refused.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					showToast("未全部授权，部分功能可能无法使用！");
				} else {
					ensureImageDirectory();
					share();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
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

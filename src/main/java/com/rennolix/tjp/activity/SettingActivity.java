package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.cancellation.CancellationActivity;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.login.LoginApi;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;

public class SettingActivity extends BaseActivity {
	private Button logoutButton;
	private TextView appNameText;
	private ConstraintLayout userAgreementLayout;
	private ConstraintLayout privacyAgreementLayout;
	private ConstraintLayout appVersionLayout;
	private TextView versionText;
	private PackageManager packageManager;
	private PackageInfo packageInfo;
	private LinearLayout cancellationLayout;

	@Override
	public void initData() {
		setContentView(R.layout.setting_activity);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void initViews() {
		setStatusBarColor(R.color.white, true);

		setTitle("设置");
		logoutButton = findViewById(R.id.logoutBtn);
		appNameText = findViewById(R.id.appName);
		appNameText.setText("©" + getString(R.string.app_name));
		userAgreementLayout = findViewById(R.id.userAgreementLin);
        privacyAgreementLayout = findViewById(R.id.privacyAgreementLin);
        appVersionLayout = findViewById(R.id.appVersionLin);
        versionText = findViewById(R.id.versionTv);
        cancellationLayout = findViewById(R.id.cancellationLin);
        // The cancellation row shows only when the stored switch is exactly 1; any other value, 0
        // included, removes it from the layout with GONE.
        cancellationLayout.setVisibility(yunzhongUserManager.getCancellationSwitch()==1 ? View.VISIBLE : View.GONE);
        showVersionName();
	}

	@SuppressLint("SetTextI18n")
	private void showVersionName() {
		// A failed package lookup is only printed, which leaves versionText unchanged and
		// packageInfo unset for checkUpdate.
		try {
            packageManager = getPackageManager();
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionText.setText("检查更新 (v" + packageInfo.versionName + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListeners() {
		setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});

		userAgreementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                launchActivity(UserAgreementActivity.class);
			}
		});

        privacyAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(PrivacyAgreementActivity.class);
            }
        });

        appVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });

        cancellationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(CancellationActivity.class);
            }
        });
	}

	private void showLogoutDialog() {
		// The first listener only dismisses the dialog; the second dismisses it and then calls
		// logout, so only that choice ends the session.
		showConfirmDialog(
				"提示",
				"确定退出当前账号",
				"取消",
				"确定",
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						resetAndDismiss();
					}
				},
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						resetAndDismiss();
						logout();
					}
				}
		);
	}

	private void logout() {
		LoginApi.getInstance(this).logout(new ApiCallback() {
			@Override
			public void onFinish() { }

			@Override
			public void onSuccess(String info, YzBaseModel response) {
				// Auth, session and user data are cleared only after the server confirms logout;
				// the error and failure callbacks change nothing, so the user stays signed in on
				// the device.
				biyingniaoAuthManager.clear();
				biyingniaoSessionManager.clear();
				yunzhongUserManager.clear();
				// Relaunching the main activity with clear-top also drops this screen from the
				// back stack.
				launchActivityClearTop(getMainActivityClass(), true);
			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onFailure(String info) {

			}
		});
	}

    private void checkUpdate() {
	    try {
            // Uses the packageInfo stored by showVersionName; if that lookup never set it, the
            // resulting exception is caught below.
            int currentVersionCode = packageInfo.versionCode;
            SettingApi.getInstance(this).checkAppVersion(getPackageName(), currentVersionCode, new ApiCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String message, YzBaseModel response) {
                    // response.data is parsed here, and the same raw string is saved below so
                    // UpdateAppActivity can parse it again.
                    AppVersionModel versionModel = gson.fromJson(response.data, AppVersionModel.class);
                    // Only a strictly higher server code counts. With a current code of 14, a
                    // server code of 15 opens the update screen, while 14 or 13 shows the
                    // up-to-date toast.
                    if (versionModel.getVersion_code() > currentVersionCode) {
                        userManager.setUpdateAvailable(true);
                        userManager.saveAppVersionData(response.data);
                        launchActivity(UpdateAppActivity.class);
                    } else {
                        showToast("已经是最新版本了");
                    }

                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onFailure(String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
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
}

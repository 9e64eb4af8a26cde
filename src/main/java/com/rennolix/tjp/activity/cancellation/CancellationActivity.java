/*
 * Drives the account-cancellation screen: on creation it loads the cancellation settings, shows
 * the conditions page in a WebFragment, and lets the user submit only after ticking the agree box.
 * The loaded flags decide what a confirm tap does. A request already on record opens a dialog that
 * can close the screen or call cancelAccount; otherwise CancellationConfirmActivity opens under
 * request 1000. Its OK result leads to CancellationCodeActivity under request 2000 when the phone
 * status and bound-mobile flags are both 1, or straight to submitCancelCode. Each server call
 * shows a loading indicator that onFinish hides.
 */
package com.rennolix.tjp.activity.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.web.WebFragment;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzCancellationData;
import com.rennolix.tjp.yunzhong.model.user.YzCancellationModel;

public class CancellationActivity extends BaseActivity {
    /**
     * Used in showCancellationInfo both to look for a fragment already in mainView and to add the
     * conditions page.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private WebFragment webFragment;

    private Button confirmButton;
    private CheckBox agreeCheckBox;

    /**
     * All three stay 0 until showCancellationInfo copies them from the loaded settings; with 0 a
     * confirm tap opens the confirm page, and its result skips the SMS step.
     */
    private int isRecord = 0;
    private int telStatus = 0;
    private int isBindMobile = 0;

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback uses confirmButton, agreeCheckBox and fragmentManager, so initViews must
        // have set them before the response arrives.
        loadCancellationInfo();
    }

    @Override
    public void initData() {
        setContentView(R.layout.cancellation_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);

        fragmentManager = getSupportFragmentManager();

        confirmButton = findViewById(R.id.cancellationBtn);
        agreeCheckBox = findViewById(R.id.radioButton);
    }

    @Override
    public void initListeners() {
        // The confirm button's enabled state follows the box: ticking enables it, unticking
        // disables it again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confirmButton.setEnabled(isChecked);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the loaded settings report isRecord 1, the pending-request dialog replaces
                // the confirm page.
                if (isRecord == 1) {
                    showCancelPendingDialog();
                } else {
                    launchActivityForResult(1000, CancellationConfirmActivity.class);
                }
            }
        });
    }

    private void loadCancellationInfo() {
        showLoading("加载中...");
        MemberApi.getInstance(this).getCancelSettings(new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                // The response's data string is parsed with the shared gson into the settings
                // wrapper, and only its set part is shown.
                YzCancellationData cancellationData = gson.fromJson(result.data, YzCancellationData.class);
                showCancellationInfo(cancellationData.getSet());
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void showCancellationInfo(YzCancellationModel cancellationModel) {
        confirmButton.setVisibility(View.VISIBLE);
        agreeCheckBox.setVisibility(View.VISIBLE);

        // These values steer later taps and onActivityResult, and they are refreshed on every load
        // even when the existing page is kept.
        isRecord = cancellationModel.getIs_record();
        telStatus = cancellationModel.getTel_status();
        isBindMobile = cancellationModel.getIs_bind_mobile();

        // A restored instance already holds the conditions page.
        if (fragmentManager.findFragmentById(R.id.mainView) != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();

        // webview加载注销条件
        TargetType1 targetType = new TargetType1();
        targetType.setTitle(cancellationModel.getTitle());
        // The page URL comes from getCancelUrl, not from the loaded settings; the settings supply
        // only the title.
        targetType.setUrl(getCancelUrl());

        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the target under key "1" and the title under key "2".
        bundle.putSerializable("1", targetType);
        bundle.putString("2", cancellationModel.getTitle());
        webFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.mainView, webFragment);

        fragmentTransaction.commit();
    }

    protected String getCancelUrl() {
        // The URL resource is a format string whose placeholders are filled by the domain and yz_i
        // resources, in that order.
        return String.format(getResources().getString(R.string.yz_user_member_cancel_url), getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out of either page, leaves this screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // The SMS step is needed only when both flags are 1; for example, telStatus 1 with
                // isBindMobile 0 submits getPhone2() at once.
                if (telStatus == 1 && isBindMobile == 1) {
                    launchActivityForResult(2000, CancellationCodeActivity.class);
                } else {
                    submitCancelCode(getPhone2());
                }
            } else if (requestCode == 2000) {
                // CancellationCodeActivity returns the verified phone number under "0", and that
                // number is what gets submitted here.
                submitCancelCode(data.getStringExtra("0"));
            }
        }
    }

    private void showCancelPendingDialog() {
        showConfirmDialog("提示",
                "已申请注销，请等待后台审核。",
                "关闭",
                "取消注销",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Both buttons first reset and dismiss the dialog; the close button then
                        // finishes the screen, and the other button calls cancelAccount.
                        resetAndDismiss();
                        finishActivity();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetAndDismiss();
                        cancelAccount();
                    }
                });
    }

    /**
     * Sends the cancellation request with the given value. On success it shows the server message
     * and closes the screen; on failure it shows the message and the screen stays open.
     */
    private void submitCancelCode(String code) {
        showLoading("提交中...");
        MemberApi.getInstance(this).getCancelAccountIndex(code, new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                showToast(result.msg);
                finishActivity();
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Called from the pending-request dialog; its reply is handled the same way as in
     * submitCancelCode.
     */
    private void cancelAccount() {
        showLoading("提交中...");
        MemberApi.getInstance(this).cancelAccount(new ApiCallback() {
            @Override
            public void onStart(String what) {

            }

            @Override
            public void onSuccess(String what, YzBaseModel result) {
                showToast(result.msg);
                finishActivity();
            }

            @Override
            public void onFail(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}

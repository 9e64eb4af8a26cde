/*
 * Asks for a room password and checks it by requesting the room's info again with that password.
 * onCreate reads the WatchRoomInfo from extra "0" before super.onCreate, initViews docks the
 * window at the bottom of the screen, and the confirm button runs submitPassword. The answer
 * decides whether to open WatchAdvanceActivity or WatchInfoActivity, or to stay here with a toast
 * so the user can try again.
 */
package com.rennolix.tjp.watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.util.HashMap;
import java.util.Map;

public class WatchPasswordActivity extends BaseActivity {
    private EditText passwordInput;
    private Button confirmButton;
    private WatchRoomInfo roomInfo;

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
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        roomInfo = (WatchRoomInfo)getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.watch_password_activity);
    }

    @Override
    public void initViews() {
        setTitle("请输入直播间密码");
        // Full width, content height, bottom gravity and zero decor padding make the window a
        // strip along the bottom edge. Touches outside it do not close the page, so the close
        // button or a successful answer is what leaves it.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        setFinishOnTouchOutside(false);
        passwordInput = (EditText)findViewById(R.id.pwdEd);
        confirmButton = (Button)findViewById(R.id.sureBtn);
    }



    @Override
    public void initListeners() {
        setRightButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    private void submitPassword() {
        // Blank or whitespace-only input is stopped here with a toast and no request is sent. The
        // trimmed text is what the request carries.
        if(TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            showToast("请输入直播间密码");
            return;
        }
        showLoading("验证中...");
        YzApiRequest.getInstance(this).getRoomInfo(roomInfo.getRoomId(), passwordInput.getText().toString().trim(), new ApiCallback() {
            @Override
            public void onSuccess(String s, YzBaseModel yzBaseModel) {
                // The requested id is copied onto the parsed info, as WatchActivity does, because
                // the next pages read the room id from this object.
                WatchRoomInfo roomInfo = gson.fromJson(yzBaseModel.data, WatchRoomInfo.class);
                // WatchPasswordActivity.this is needed because the local roomInfo declared just
                // above hides the field.
                roomInfo.setRoomId(WatchPasswordActivity.this.roomInfo.getRoomId());
                Map<String, Object> extras = new HashMap<>();
                extras.put("0", roomInfo);
                // Order matters: a live status of 2 is checked first. After that an access status
                // of 2 keeps the user here with a toast. Any other answer opens WatchInfoActivity,
                // passing true as the second argument, unlike the advance branch.
                if (roomInfo.getLiveStatus() == 2) {
                    launchActivityWithExtras(WatchAdvanceActivity.class, false, extras);
                } else if (roomInfo.getAccessStatus() == 2) {
                    showToast("密码错误");
                } else {
                    launchActivityWithExtras(WatchInfoActivity.class, true, extras);
                }
            }

            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}

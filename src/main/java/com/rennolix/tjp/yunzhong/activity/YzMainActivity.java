package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.UpdateAppActivity;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.setting.SettingApi;
import com.rennolix.tjp.yunzhong.fragment.YzTabMenuFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.ratio.YzRatioModel;

public class YzMainActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation. The Yz store is filled only when the request succeeds; a failure
        // or error leaves it unchanged.
        loadRatioConfig();
    }

    @Override
    public TabMenuFragment createTabMenuFragment() {
        YzTabMenuFragment tabMenuFragment = new YzTabMenuFragment();
        // Keeps the inherited tabFragment pointing at the instance that is returned, with the tab
        // listener set before it is handed back.
        tabFragment = tabMenuFragment;
        tabFragment.setOnTabSelectListener(tabListener);
        return tabMenuFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so while an update is pending (flag set, version data stored) the
        // update screen comes back each time this activity comes to the front.
        checkAppUpdate();
    }

    private void checkAppUpdate() {
        if (userManager.isUpdateApp() && !TextUtils.isEmpty(userManager.getAppVersionData())) {
            launchActivity(UpdateAppActivity.class);
        }
    }

    private void loadRatioConfig() {
        SettingApi.getInstance(this).getSetting(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel result) {
                // result.data is parsed as YzRatioModel; its four fields are then copied one by
                // one into yunzhongUserManager, with the account-cancellation switch.
                YzRatioModel ratioModel = gson.fromJson(result.data, YzRatioModel.class);
                yunzhongUserManager.setRatio(ratioModel.getRatio());
                yunzhongUserManager.setRatioType(ratioModel.getRatio_type());
                yunzhongUserManager.setRatioName(ratioModel.getRatio_name());
                yunzhongUserManager.setAgentRatio(ratioModel.getAgent_ratio());
                yunzhongUserManager.setMemberCancelStatus(ratioModel.getMember_cancel_status());
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}

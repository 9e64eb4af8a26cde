/*
 * Opens the withdrawal page inside YzWebActivity by swapping in a new intent that holds a built
 * address under key "0" and the title under "1".
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.web.YzWebActivity;

public class YzWithdrawalActivity extends YzWebActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = buildWithdrawalUrl();
        Intent intent = new Intent();
        intent.putExtra("0", url);
        intent.putExtra("1", "提现");
        setIntent(intent); // 重新设定 intent 后再交给父类加载
        super.onCreate(savedInstanceState);

    }

    /**
     * Fills the yz_withdrawal_url format string with six values in this order: domain, yz_i, app
     * key, member id, base URL and extra parameter.
     */
    private String buildWithdrawalUrl() {
        return String.format(getResources().getString(R.string.yz_withdrawal_url), getResources().getString(R.string.yz_domain),getResources().getString(R.string.yz_i),getResources().getString(R.string.byn_app_key), getMemberId(),getBaseUrl(), getExtraParam());
    }
}

/*
 * Opens the fans web page: the launch intent is swapped for one that holds a formatted fans URL
 * under key "0" and a fixed title under key "1".
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.web.YzWebActivity;

public class YzFansActivity extends YzWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = buildFansUrl();
        Intent intent = new Intent();
        intent.putExtra("0", url);
        intent.putExtra("1", "粉丝");
        setIntent(intent);
        super.onCreate(savedInstanceState);
    }

    private String buildFansUrl() {
        String finalUrl = getResources().getString(R.string.yz_fans_url);
        // Six values fill the resource's placeholders in this order; a pattern with more
        // placeholders than arguments makes String.format throw.
        finalUrl = String.format(finalUrl, getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i), getResources().getString(R.string.byn_app_key), getMemberId(), getBaseUrl(), getExtraParam());
        return finalUrl;
    }
}

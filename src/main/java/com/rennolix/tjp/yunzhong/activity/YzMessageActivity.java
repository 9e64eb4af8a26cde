/*
 * Opens the system-message web page: before the parent web activity's onCreate runs, the launch
 * intent is replaced with one that holds a fixed title and a URL built from the domain, yz_i and
 * member id.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;

public class YzMessageActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String finalUrl = getResources().getString(R.string.yz_root_msg_url);
        String url = String.format(finalUrl, getResources().getString(R.string.yz_domain), getResources().getString(R.string.yz_i), getMemberId());
        Intent intent = new Intent();
        intent.putExtra("0", url);
        intent.putExtra("1", "系统消息");
        setIntent(intent);
        super.onCreate(savedInstanceState);
    }
}

/*
 * Extends the web host screen so a deep link can open an authentication page. Before the base
 * onCreate runs, the link's path and its type query parameter are turned into intent extras.
 */
package com.rennolix.tjp.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.WebHostActivity;

public class WebActivity extends WebHostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, so the extras are already on the intent when the base
        // class starts its setup.
        applyDeepLinkExtras();
        super.onCreate(savedInstanceState);
    }

    // Turns a "/webPage?type=..." deep link into the url and title extras read by the web page
    private void applyDeepLinkExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        // Any other path, or a missing or empty type, leaves the intent unchanged.
        if (!TextUtils.isEmpty(path) && path.equals("/webPage")) {
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                // Fills the url template with the domain, the type and a third string resource, in
                // that order, and stores the result under key "0". Key "1" gets an empty title.
                intent.putExtra("0", String.format(getString(R.string.yz_authentication_url),
                        getString(R.string.yz_domain), type, getString(R.string.yz_i)));
                intent.putExtra("1", "");
            }
        }
    }
}

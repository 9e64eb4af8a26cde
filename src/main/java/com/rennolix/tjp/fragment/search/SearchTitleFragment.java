/*
 * Provides the search entry bar. Tapping it opens either the native SearchMainActivity or a web
 * search page in WebActivity, depending on the search type stored in YzDataStore at the moment of
 * the tap.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import java.util.HashMap;
import java.util.Map;

public class SearchTitleFragment extends BaseFragment {
    private RelativeLayout searchButton;

    @Override
    public void initParams() {
        // Uses the searchButton found in bindView, so bindView must run before this.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap, so a change to the stored type takes effect on the next tap
                // without recreating the fragment; type 1 opens the native screen and any other
                // value opens the web page.
                if (YzDataStore.getInstance(getContext()).getSearchDivType() == 1) {
                    launchActivity(SearchMainActivity.class);
                } else {
                    Map<String, String> params = new HashMap<>();
                    // The URL is the yz_search_url format string filled with the yz_domain and
                    // yz_i resources, in that order.
                    String searchUrl = String.format(getResources().getString(R.string.yz_search_url),
                            getResources().getString(R.string.yz_domain),
                            getResources().getString(R.string.yz_i));
                    // WebActivity receives the extras under key "0" (the URL) and key "1" (left
                    // empty); launchActivityWithExtras is given false as its second argument.
                    params.put("0", searchUrl);
                    params.put("1", "");
                    launchActivityWithExtras(WebActivity.class, false, params);
                }
            }
        });
    }

    @Override
    public void initData() {}

    @Override
    public void handleEvent(Object event) {}

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        searchButton = view.findViewById(R.id.searchBtn);
    }

    @Override
    public void initListeners() {}

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_title_fragment;
    }
}

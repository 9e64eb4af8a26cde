/*
 * Hosts a web page inside a TargetPddGoodsFragment. onCreate packs the intent's "0" (URL) and "1"
 * (title) extras into a TargetType1, initData sets the layout, and initViews adds the fragment to
 * mainView unless a restored one is already there. Back key presses go to the fragment while it
 * exists.
 */
package com.rennolix.tjp.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.target.TargetPddGoodsFragment;

/**
 * Web页面容器类。
 */
public class WebHostActivity extends BaseActivity {

    private TargetPddGoodsFragment webFragment;
    private String url = "https://www.sina.com.cn";
    private TargetType1 target;
    private String pageTitle;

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
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // target must be filled before initViews puts it into the fragment's arguments.
        url = getIntent().getStringExtra("0");
        pageTitle = getIntent().getStringExtra("1");
        target = new TargetType1();
        target.setTitle(pageTitle);
        target.setUrl(url);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.base_project_web_activity);
    }

    @Override
    public void initViews() {
        // A restored instance already holds the web page, which Back still goes to.
        if (getSupportFragmentManager().findFragmentById(R.id.mainView) != null) {
            webFragment = (TargetPddGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.mainView);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        webFragment = new TargetPddGoodsFragment();
        Bundle bundle = new Bundle();
        // Arguments carry the target under "1" and the title under "2".
        bundle.putSerializable("1", target);
        bundle.putString("2",pageTitle );
        webFragment.setArguments(bundle);
        ft.add(R.id.mainView, webFragment);
        ft.commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the fragment is set, Back is always consumed and any closing is left to
            // onKeyDownDelegate; without it, the parent handles Back. Other keys return false
            // without calling super.
            if (webFragment != null) {
                webFragment.onKeyDownDelegate(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return  false;
    }
}

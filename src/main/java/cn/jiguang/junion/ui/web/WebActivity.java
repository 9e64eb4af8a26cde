/*
 * Hosts one WebFragment that loads a URL taken from the launching intent or from saved state, and
 * adds a close icon above it. The fragment reports fullscreen video changes through onState, and
 * that flag decides whether the icon finishes the activity or acts as a back press. Back presses
 * go to the fragment's goBack first, and the activity closes only when the fragment does not
 * consume them.
 */
package cn.jiguang.junion.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.jiguang.junion.R;
import cn.jiguang.junion.ui.BaseActivity;

public class WebActivity extends BaseActivity implements WebFragment.OnVideoChangeListener {
  /**
   * Static, so every call to start shares it: a call that comes within 100 ms of the previous
   * accepted one is dropped, so calls at 1000 ms and 1050 ms open only one screen.
   */
  private static long lastStartTime = 0;
  private WebFragment fragment;
  private String url;
  private View iconView;
  private boolean fullscreen;

  /**
   * Only the url travels in the intent; title is not passed on.
   */
  public static void start(Context context, String url, String title) {
    if (System.currentTimeMillis() - lastStartTime < 100) {
      return;
    }

    lastStartTime = System.currentTimeMillis();

    Intent starter = new Intent(context, WebActivity.class);
    starter.putExtra("url", url);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.jg_ub_activity_web);
    // readUrl must run before showFragment because the fragment is built from url, and initViews
    // must run before setupCloseButton because it sets iconView.
    readUrl(savedInstanceState);
    initViews();
    showFragment();
    setupCloseButton();
  }

  private void initViews() {
    iconView = findViewById(R.id.icon_layout);
  }

  private void setupCloseButton() {
    iconView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 全屏时交给返回键处理
        if (fullscreen) {
          // A full down/up back key pair goes through the activity's normal key handling, which
          // ends in onBackPressed, so the fragment's goBack leaves fullscreen video first.
          dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
          dispatchKeyEvent(event);
        } else {
          finish();
        }
      }
    });
  }

  private void readUrl(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState;
    // Saved state wins after re-creation; intent extras are read only on a fresh start.
    if (savedInstanceState == null && getIntent() != null) {
      bundle = getIntent().getExtras();
    }

    if (bundle != null) {
      url = bundle.getString("url");
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("url", url);
  }

  private void showFragment() {
    fragment = WebFragment.newInstance(url, "");
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, fragment)
        .commit();
  }

  @Override public void onState(boolean fullscreen) {
    // Reports that arrive before the views exist are ignored, so the fullscreen flag stays false.
    if (iconView == null) {
      return;
    }

    this.fullscreen = fullscreen;
  }

  @Override public void onBackPressed() {
    // The empty branch means the fragment handled back, either by leaving fullscreen video or by
    // going back in history.
    if (fragment != null && fragment.getWebView() != null && (fragment.goBack())) {
    } else {
      super.onBackPressed();
    }
  }
}

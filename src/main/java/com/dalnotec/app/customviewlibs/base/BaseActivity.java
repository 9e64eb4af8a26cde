/*
 * Abstract activity base that runs a fixed setup sequence and offers shortcuts for starting other
 * activities. onCreate sets fullscreen flags when isFullScreen says so and builds the loading and
 * toast helpers. It then calls initData, optionally loadData, initViews and initListeners in that
 * order, so each hook can rely on what the earlier ones prepared. Each launch method starts the
 * target only when a class is given, may finish this activity, and then plays the enter transition
 * when isAnimEnabled returns true. The back key finishes with the exit transition.
 */
package com.dalnotec.app.customviewlibs.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnotec.app.customviewlibs.R;
import com.dalnotec.app.customviewlibs.helper.LoadingHelper;
import com.dalnotec.app.customviewlibs.helper.ToastHelper;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    //动画ID
    public static final int ANIM_IN = R.anim.activity_input;
    public static final int ANIM_OUT = R.anim.activity_out;
    public static final int ANIM_BACK_IN = R.anim.activity_back_input;
    public static final int ANIM_BACK_OUT = R.anim.activity_back_out;
    /**
     * Assigned in onCreate before any init hook runs, so initData, loadData, initViews and
     * initListeners can all use them; both are null before onCreate.
     */
    public LoadingHelper loadingHelper;
    public ToastHelper toastHelper;

    //是否启用跳转动画
    protected boolean isAnimEnabled() {
        // Returning true makes every launch and finish method below follow its startActivity or
        // finish call with overridePendingTransition.
        return false;
    }

    //是否全屏
    protected abstract boolean isFullScreen();

    //是否预加载
    protected boolean isLoadDataEnabled() {
        // When true, loadData runs between initData and initViews, so it runs before initViews.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the helpers and hooks run; FLAG_FULLSCREEN hides the status
        // bar for this window.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        loadingHelper = new LoadingHelper(this);
        toastHelper = new ToastHelper(this);

        initData();
        if (isLoadDataEnabled()) {
            loadData();
        }
        initViews();
        initListeners();
    }

    //初始化数据
    public abstract void initData();

    //初始化加载视图责任
    public void initViews() {
    }

    //初始化事件监听责任
    public void initListeners() {
    }

    //加载数据,供子类覆盖
    protected void loadData() {
    }

    //显示Toast
    protected void showToast(String text) {
        // A null or empty text becomes "", so an empty toast still appears; the same string is
        // also printed to standard output.
        Toast.makeText(this, TextUtils.isEmpty(text) ? "" : text, Toast.LENGTH_SHORT).show();
        System.out.println(TextUtils.isEmpty(text) ? "" : text);
    }

    //增加动画
    @SuppressLint("NewApi")
    protected void applyEnterAnim() {
        // overridePendingTransition only affects the startActivity or finish call just made, which
        // is why callers invoke it right after those calls.
        overridePendingTransition(ANIM_IN, ANIM_OUT);
    }

    //对应返回动画
    @SuppressLint("NewApi")
    protected void applyExitAnim() {
        overridePendingTransition(ANIM_BACK_IN, ANIM_BACK_OUT);
    }

    /**
     * 跳转并结束当前Activity，needFinish 为 true 时清空任务栈
     */
    protected void launchActivityClearTop(Class<?> cls, boolean needFinish) {
        // A null class skips the start, but finish still runs, so the screen closes either way;
        // the two flags together empty the task before the target becomes its root.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
            if (needFinish) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        finish();
        // The enter transition, not the exit one, is used here because a new screen is being
        // opened.
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    //back
    protected void finishActivity() {
        // finish comes first so the transition set by applyExitAnim applies to this activity's
        // closing.
        finish();
        if (isAnimEnabled()) {
            applyExitAnim();
        }
    }

    //无需参数Activity跳转
    public void launchActivity(Class<?> cls) {
        // A null class starts nothing, but the enter transition is still applied when animations
        // are on.
        Intent intent = (cls != null) ? new Intent(this, cls) : null;
        if (cls != null) {
            startActivity(intent);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityAndFinish(Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        // Unlike launchActivityClearTop, no task flags are set, so activities below this one stay
        // in the task.
        finish();
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityForResult(int resultCode, Class<?> cls) {
        Intent intent = (cls != null) ? new Intent(this, cls) : null;
        if (cls != null) {
            // resultCode is handed to startActivityForResult as its request code, so
            // onActivityResult sees it as requestCode.
            startActivityForResult(intent, resultCode);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityForResultWithExtras(int resultCode, Class<?> cls, Map<String, ?> map) {
        Intent intent = (cls != null) ? new Intent(this, cls) : null;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                assert intent != null;
                // Each map value is cast to Serializable and stored under its key; a value that is
                // not Serializable throws ClassCastException before anything starts.
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (cls != null) {
            startActivityForResult(intent, resultCode);
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    protected void launchActivityWithExtras(Class<?> cls, boolean needFinish, Map<String, ?> map) {
        Intent intent = (cls != null) ? new Intent(this, cls) : null;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                assert intent != null;
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (cls != null) {
            startActivity(intent);
        }
        // Only finishes here; no task flags are set, so the back stack below this activity is
        // kept.
        if (needFinish) { //不需要的时候设置false，默认
            finish();
        }
        if (isAnimEnabled()) {
            applyEnterAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit transition, and super.onKeyDown still runs afterwards for
        // this key and every other key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}

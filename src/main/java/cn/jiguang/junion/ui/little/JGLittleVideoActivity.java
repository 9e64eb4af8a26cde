/*
 * Hosts a fragment that plays the videos described by a serializable page config. start puts the
 * config into the launch intent. onCreate reads it back and installs the player fragment in the
 * content container. It also makes the back control finish the activity.
 */
package cn.jiguang.junion.ui.little;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jiguang.junion.R;
import cn.jiguang.junion.ui.BaseActivity;

public class JGLittleVideoActivity extends BaseActivity {

    public static void start(Context context, cn.jiguang.junion.ui.little.LittlePageConfig pageConfig) {
        Intent intent = new Intent(context, JGLittleVideoActivity.class);
        intent.putExtra("page_config", pageConfig);
        if (!(context instanceof Activity)) {
            // Launching an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private cn.jiguang.junion.ui.little.LittlePageConfig pageConfig;

    private androidx.fragment.app.Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jg_activity_littlevideo);
        // This has to run before the fragment is created, because newInstance takes the restored
        // config.
        restorePageConfig(savedInstanceState);
        fragment = JGLittleVideoFragment.newInstance(pageConfig);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void restorePageConfig(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        // On recreation the saved state takes precedence and the intent is not read. If neither
        // bundle exists, pageConfig stays null and null is passed to the fragment.
        if (bundle == null && getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            pageConfig = (cn.jiguang.junion.ui.little.LittlePageConfig) bundle.getSerializable("page_config");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key that restorePageConfig reads is written here, so the config survives
        // recreation, for example after a rotation.
        outState.putSerializable("page_config", pageConfig);
    }
}

/*
 * Shows a comment fragment in a window stretched to full width and height and anchored to the
 * bottom. onCreate reads the message type from the intent and stores it in fragmentArgs. initViews
 * sizes the window, then either reuses the fragment already in mainView or adds a new one carrying
 * those arguments.
 */
package com.rennolix.tjp.yunzhong.activity.video;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.fragment.video.VideoCommentFragment;

/**
 * 短视频消息弹出页面
 */
public class YzShortVideoMessageActivity extends BaseActivity {
    private int messageType;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private VideoCommentFragment messageFragment;
    private Bundle fragmentArgs = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives -1. This runs before super.onCreate, so fragmentArgs already holds
        // the type by the time initViews creates the fragment.
        messageType = getIntent().getIntExtra("0", -1);
        fragmentArgs.putInt("0", messageType);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_short_video_message_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();

        // Dropping the decor padding lets the content reach the window edges, so the bottom
        // gravity below puts the panel flush with the screen bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowLayoutParams);

        // Tapping outside the window bounds finishes the activity.
        setFinishOnTouchOutside(true);

        fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into
        // mainView, so it is reused here instead of adding a second copy on top.
        if (fragmentManager.findFragmentById(R.id.mainView) instanceof VideoCommentFragment) {
            messageFragment = (VideoCommentFragment) fragmentManager.findFragmentById(R.id.mainView);
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        messageFragment = new VideoCommentFragment();
        messageFragment.setArguments(fragmentArgs);
        fragmentTransaction.add(R.id.mainView, messageFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initListeners() {
    }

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
        return false;
    }
}

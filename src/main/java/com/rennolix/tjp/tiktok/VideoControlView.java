/*
 * Control layer of one feed page: it registers with the player's controller through attach(),
 * turns any tap on the page into a play/pause toggle through that wrapper, and shows its play icon
 * only while the player reports the paused state.
 */
package com.rennolix.tjp.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chaohuicai.tjp.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The control layer over one feed page: a tap pauses or resumes, and the play icon shows while
 * the video is paused.
 */
public class VideoControlView extends FrameLayout implements IControlComponent {
    /**
     * Null until attach() is called, so taps before that do nothing.
     */
    private ControlWrapper controlWrapper;
    private ImageView playIcon;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole page is the tap target, and togglePlay lets the player decide whether to pause
        // or resume.
        setOnClickListener(v -> {
            if (controlWrapper != null) controlWrapper.togglePlay();
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The icon is found only once child views are inflated from XML; a view built without them
        // keeps it null, and the state callback then skips it.
        playIcon = findViewById(R.id.videoPlayIv);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playIcon != null) {
            // Any state other than paused, such as playing or buffering, hides the icon.
            playIcon.setVisibility(playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}

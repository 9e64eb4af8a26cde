package com.rennolix.tjp.tiktok;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The feed player's controller. It has no view of its own: each page's {@link VideoControlView}
 * is added to it when that page starts playing.
 */
public class VideoController extends BaseVideoController {

    public VideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}

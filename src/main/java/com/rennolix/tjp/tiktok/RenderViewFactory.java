package com.rennolix.tjp.tiktok;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen feed: the picture fills the page, cropped to its shape.
 */
public class RenderViewFactory extends xyz.doikki.videoplayer.render.RenderViewFactory {

    public static RenderViewFactory create() {
        return new RenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setScaleType(int scaleType) {
                super.setScaleType(xyz.doikki.videoplayer.player.VideoView.SCREEN_SCALE_CENTER_CROP);
            }
        };
    }
}

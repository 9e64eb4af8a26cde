/*
 * Draws a two-icon background whose lower icon is either tinted with a color or replaced by an
 * image loaded through Glide. The upper icon is shown only in the color case. The views are
 * inflated and cached at construction, and setIconTint can then be called repeatedly to switch
 * between the two modes.
 */
package com.rennolix.tjp.decoration.view.topmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

public class CPSTopBgView extends CPSBaseView {

    private ImageView topIcon;
    private ImageView bottomIcon;

    public CPSTopBgView(Context context) {
        super(context);
        initView();
    }

    public CPSTopBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSTopBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSTopBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.index_bg_view, this,true);
        topIcon = findViewById(R.id.topIcon);
        bottomIcon = findViewById(R.id.bottomIcon);
    }

    public void setIconTint(boolean isColor, String color){
            // With isColor true, color must be a string Color.parseColor accepts, such as
            // "#FF6600"; a bad value throws to the caller, and an empty value changes nothing.
            if (isColor) {
                if (!TextUtils.isEmpty(color)) {
                    topIcon.setVisibility(VISIBLE);
                    bottomIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
                }
            } else {
                topIcon.setVisibility(GONE);
                // The tint is cleared first so an image loaded after color mode is not drawn with
                // the old tint.
                bottomIcon.setImageTintList(null);
                // In image mode the same color argument is used as the image source.
                com.bumptech.glide.Glide.with(getContext()).load(color).into(bottomIcon);
            }
    }
}

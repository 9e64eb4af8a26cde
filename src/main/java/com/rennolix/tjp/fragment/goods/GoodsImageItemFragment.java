/*
 * Shows one goods image as a square that fills the screen width. The image path comes from
 * argument key "0" and BynUtils.getImageUrl turns it into a URL.
 */
package com.rennolix.tjp.fragment.goods;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.BynUtils;

public class GoodsImageItemFragment extends BaseFragment {
    private SimpleDraweeView imageView;
    private String imagePath;
    private DisplayMetrics displayMetrics;
    private float screenWidth;

    @Override
    public void initData() {
        // The arguments must carry key "0"; if the key is absent, getString returns null.
        imagePath = getArguments().getString("0");
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_image_item_view;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        imageView = (SimpleDraweeView)v.findViewById(R.id.itemImg);
        displayMetrics = getResources().getDisplayMetrics();
        // Width in pixels. On a 1080-pixel screen the view becomes 1080 wide (MATCH_PARENT, the -1
        // below) and 1080 tall.
        screenWidth = displayMetrics.widthPixels;
        // square image: height equals the screen width
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (screenWidth)));
    }

    @Override
    public void initListeners() {
        // Uses the view found in bindView, so bindView must run before this.
        imageView.setImageURI(Uri.parse(BynUtils.getImageUrl(imagePath)));
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }
}

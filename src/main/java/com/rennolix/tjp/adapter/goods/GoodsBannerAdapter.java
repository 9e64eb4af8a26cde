/*
 * Pages through image addresses in a ViewPager, with each page an ImageView built in code and
 * filled by Glide. The constructor fixes the pages once: the given images if there are any, else
 * the cover alone, else none. Each page's view also serves as its key object, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods detail banner: one page per image, or the cover alone when there are no images. A
 * tap on a page asks to save that image.
 */
public class GoodsBannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Filled once in the constructor with the caller's strings copied in, so later changes to the
     * caller's list do not alter the pages.
     */
    private final List<String> urls = new ArrayList<>();
    private final SaveCallback callback;

    public GoodsBannerAdapter(Context context, List<String> images, String cover, SaveCallback callback) {
        this.context = context;
        this.callback = callback;
        // Example: null or empty images with a non-empty cover gives one page, and with no cover
        // either, getCount returns 0.
        if (images != null && !images.isEmpty()) {
            urls.addAll(images);
        } else if (!TextUtils.isEmpty(cover)) {
            urls.add(cover);
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The resolved address is both loaded and passed to the save callback, so the listener
        // receives the full address rather than the raw entry.
        String url = BynUtils.getImageUrl(urls.get(position));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).into(image);
        image.setOnClickListener(v -> {
            // The position is captured per page, which stays right because the url list never
            // changes after construction.
            if (callback != null) callback.onSave(position, url);
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The page view is returned as the page's key object, which isViewFromObject and
        // destroyItem rely on.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface SaveCallback {
        default void onSave(int position, String url) {}
    }
}

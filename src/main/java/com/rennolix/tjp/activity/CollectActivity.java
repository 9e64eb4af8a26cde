/*
 * Shows the saved-items screen: a channel bar fragment from the layout above a ViewPager2 whose
 * pages come from the fragments list, which holds a single CollectFragment. Selecting a page tells
 * the channel bar to select the same index and records that page as currentFragment. setupPager
 * builds the list and adapter after super.onCreate, so it relies on viewPager having been found by
 * then.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.fragment.collect.CollectFragment;
import com.rennolix.tjp.fragment.search.SearchChannelFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity {

    private SearchChannelFragment searchFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ViewPager2 viewPager;
    private BaseToolbarFragment currentFragment;
    /**
     * Page instances in page order; the adapter hands these exact objects to ViewPager2, and page
     * positions index into this list.
     */
    private ArrayList<BaseToolbarFragment> fragments = new ArrayList<>();

    private Bundle args = new Bundle();

    private CollectPagerAdapter pagerAdapter;

    /**
     * Answers every channel pick with null and does nothing else.
     */
    private SearchChannelFragment.ChannelSelectListener channelSearchCallback = new SearchChannelFragment.ChannelSelectListener() {
        @Override
        public String onChannelPicked(int data, String text) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPager();
    }

    @Override
    public void initData() {
        setContentView(R.layout.collect_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("我的收藏");

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // 搜索分类
        searchFragment = (SearchChannelFragment) fragmentManager.findFragmentById(R.id.searchChannelFragment);
        // The layout must contain this fragment; with null, the next call would throw
        // NullPointerException.
        assert searchFragment != null;
        searchFragment.setChannelSelectListener(channelSearchCallback);

        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // 监听分类选择
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // position is used directly as the channel index, so pages and channels must stay in
            // the same order.
            @Override
            public void onPageSelected(int position) {
                // 更新大类显示页
                searchFragment.selectChannel(position);

                // 当前Fragment
                setCurrentFragment(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Sets the offscreen limit to the page count, here 1, so every page in the list stays created
     * when off screen.
     */
    private void setupPager() {
        // 收藏列表
        fragments.add(new CollectFragment());

        // 缓存fragment
        viewPager.setOffscreenPageLimit(fragments.size());

        pagerAdapter = new CollectPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The pager's RecyclerView is its first child; turning off prefetch and caching as many
        // views as there are pages keeps each page's view held rather than recycled.
        Objects.requireNonNull(((RecyclerView) viewPager.getChildAt(0)).getLayoutManager()).setItemPrefetchEnabled(false);
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(fragments.size());
    }

    // 页卡适配器
    private class CollectPagerAdapter extends FragmentStateAdapter {

        public CollectPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for position, so two calls for one position give the
            // same fragment.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    // 当前界面
    public void setCurrentFragment(BaseToolbarFragment fragment) {
        // Called from onPageSelected with the page at the selected position.
        currentFragment = fragment;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

}

/*
 * Shows promotion orders as swipeable pages whose titles come from the tab-strip fragment in the
 * layout. initViews finds the tab strip and the ViewPager2. initFragments creates one fragment per
 * title, in the same order, and attaches the adapter. The page-change callback and the tab
 * listener keep both views on the same index. Unlike the plain order screen, only a back button is
 * set, with no right-hand action.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.util.KeyboardUtils;
import com.rennolix.tjp.yunzhong.fragment.order.YzPromoteOrderChangeFragment;
import com.rennolix.tjp.yunzhong.fragment.order.tab.TabOrderListFragment;
import com.rennolix.tjp.yunzhong.fragment.order.tab.TabOrderPaidFragment;
import com.rennolix.tjp.yunzhong.fragment.order.tab.TabOrderPendingFragment;

import java.util.ArrayList;
import java.util.Objects;

public class YzPromoteOrderActivity extends BaseActivity {
    private PromoteOrderPagerAdapter pagerAdapter;
    private ViewPager2 viewPager;
    private FragmentManager fragmentManager;
    /**
     * Pages in tab-title order; the adapter and both listeners look fragments up by position, so
     * this order must match getTabTitles.
     */
    private ArrayList<BaseToolbarFragment> fragments = new ArrayList<>();
    private YzPromoteOrderChangeFragment channelFragment;
    private BaseToolbarFragment currentFragment;
    /**
     * A single Bundle instance, passed to every page fragment as its arguments.
     */
    private Bundle fragmentArgs = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs channelFragment and viewPager, which initViews assigns; if channelFragment is null
        // here, no fragments are built and the pager is empty.
        initFragments();
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_promote_order_activity);
    }

    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("推广订单");
        channelFragment = (YzPromoteOrderChangeFragment) fragmentManager.findFragmentById(R.id.promoteOrderChannelFragment);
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

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //隐藏软键盘
                KeyboardUtils.hideKeyboard(YzPromoteOrderActivity.this);
                // A swipe moves the tab highlight to match the new page.
                channelFragment.selectTab(position);
                setCurrentFragment(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        channelFragment.setChangeListener(new YzPromoteOrderChangeFragment.PromoteOrderChangeListener() {
            @Override
            public String onOrderChanged(int position, String tabName) {
                setCurrentFragment(fragments.get(position));
                // A tab tap jumps to the page with no smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
                return tabName;
            }
        });
    }

    private void initFragments() {
        if (channelFragment != null) {
            for (String str : channelFragment.getTabTitles()) {
                BaseToolbarFragment fragment = createFragment(str);
                fragment.setArguments(fragmentArgs);
                fragments.add(fragment);
            }
        }

        pagerAdapter = new PromoteOrderPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // getChildAt(0) is ViewPager2's internal RecyclerView. Prefetch is turned off so the next
        // page is not built early. The view cache is sized to the page count (2 for two titles) so
        // pages that leave the screen stay cached instead of being rebound.
        Objects.requireNonNull(((RecyclerView) viewPager.getChildAt(0)).getLayoutManager()).setItemPrefetchEnabled(false);
        //设置缓存页数量
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(fragments.size());
    }

    public void setCurrentFragment(BaseToolbarFragment fragment) {
        this.currentFragment = fragment;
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

    /**
     * Only the two exact titles 一级订单 and 二级订单 are mapped, to TabOrderPendingFragment and
     * TabOrderPaidFragment respectively; any other title returns null.
     */
    public static BaseToolbarFragment createFragment(String tabName) {
        TabOrderListFragment fragment = null;
        switch (tabName) {
            case "一级订单":
                fragment = new TabOrderPendingFragment();
                break;
            case "二级订单":
                fragment = new TabOrderPaidFragment();
                break;
        }
        return fragment;
    }

    private class PromoteOrderPagerAdapter extends FragmentStateAdapter {

        public PromoteOrderPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Hands back the instance prebuilt in initFragments, so each position always maps to
            // the same fragment object.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // The count tracks the list size, which stops changing once initFragments has filled
            // it.
            return fragments.size();
        }
    }
}

/*
 * Shows the user's orders as swipeable pages, one for each tab title offered by the tab-strip
 * fragment in the layout. initViews finds that fragment and the ViewPager2. initFragments then
 * builds one list fragment per title, in the same order, and installs the adapter. The two
 * listeners in initListeners keep the tab strip and the pager on the same position, and a
 * right-hand text button opens the coupon order screen.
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
import com.rennolix.tjp.activity.coupon.CouponOrderActivity;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.util.KeyboardUtils;
import com.rennolix.tjp.yunzhong.fragment.order.OrderAllFragment;
import com.rennolix.tjp.yunzhong.fragment.order.OrderClosedFragment;
import com.rennolix.tjp.yunzhong.fragment.order.OrderListFragment;
import com.rennolix.tjp.yunzhong.fragment.order.OrderPaidFragment;
import com.rennolix.tjp.yunzhong.fragment.order.OrderPendingFragment;
import com.rennolix.tjp.yunzhong.fragment.order.YzOrderChangeFragment;

import java.util.ArrayList;
import java.util.Objects;

public class YzOrderActivity extends BaseActivity {
    private OrderPagerAdapter pagerAdapter;
    private ViewPager2 viewPager;
    private FragmentManager fragmentManager;
    /**
     * Pages in tab-title order; both listeners and the adapter index this list by position, so its
     * order must match getTabTitles.
     */
    private ArrayList<BaseToolbarFragment> fragments = new ArrayList<>();
    private YzOrderChangeFragment channelFragment;
    private BaseToolbarFragment currentFragment;
    /**
     * A single Bundle instance, given to every page fragment as its arguments.
     */
    private Bundle fragmentArgs = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs channelFragment and viewPager, which initViews assigns; if channelFragment is null
        // here, the list stays empty and the pager has no pages.
        initFragments();
    }

    @Override
    public void initData() {
        setContentView(R.layout.order_activity);
    }

    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("我的订单");
        channelFragment = (YzOrderChangeFragment) fragmentManager.findFragmentById(R.id.orderChannelFragment);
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

        setRightText("卡券订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(CouponOrderActivity.class);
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
                KeyboardUtils.hideKeyboard(YzOrderActivity.this);
                // A swipe moves the tab highlight to match the new page.
                channelFragment.selectTab(position);
                setCurrentFragment(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        channelFragment.setChangeListener(new YzOrderChangeFragment.OrderChangeListener() {
            @Override
            public String onOrderChanged(int position, String tabName) {
                setCurrentFragment(fragments.get(position));
                // A tab tap jumps straight to the page, without the smooth-scroll animation.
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

        pagerAdapter = new OrderPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // getChildAt(0) is ViewPager2's internal RecyclerView. Turning off prefetch stops it from
        // building the next page ahead of time. Setting the view cache to the number of pages (4
        // for four titles, say) lets pages scrolled off screen stay cached instead of being
        // rebound.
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
     * Matches on the exact title string, so the tab strip's titles must use these four spellings;
     * any other title returns null.
     */
    public static BaseToolbarFragment createFragment(String tabName) {
        OrderListFragment fragment = null;
        switch (tabName) {
            case "全部":
                fragment = new OrderAllFragment();
                break;
            case "待结算":
                fragment = new OrderPendingFragment();
                break;
            case "已结算":
                fragment = new OrderPaidFragment();
                break;
            case "失效":
                fragment = new OrderClosedFragment();
                break;
        }
        return fragment;
    }

    private class OrderPagerAdapter extends FragmentStateAdapter {

        public OrderPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance built in initFragments instead of creating a new one, so each
            // position always maps to the same fragment object.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // The page count follows the list size, which stops changing once initFragments has
            // run.
            return fragments.size();
        }
    }
}

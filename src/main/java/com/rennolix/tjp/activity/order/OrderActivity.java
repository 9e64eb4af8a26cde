/*
 * Shows order lists as swipeable ViewPager2 pages, one page for each channel name that the
 * ChannelSearchFragment bar supplies, and keeps the bar and the pager on the same index.
 * setupPager reads viewPager and channelFragment, which initViews assigns. It builds one list
 * fragment per channel through createOrderFragment and hands that list to OrderPageAdapter. Swipes
 * and channel taps both resolve to an index into the same list, so the order of fragments must
 * match the order of getChannels().
 */
package com.rennolix.tjp.activity.order;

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
import com.rennolix.tjp.fragment.order.ChannelSearchFragment;
import com.rennolix.tjp.fragment.order.JdOrderListFragment;
import com.rennolix.tjp.fragment.order.OrderListFragment;
import com.rennolix.tjp.fragment.order.PddOrderListFragment;
import com.rennolix.tjp.fragment.order.TaobaoOrderListFragment;
import com.rennolix.tjp.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Objects;

public class OrderActivity extends BaseActivity {

    private ChannelSearchFragment channelFragment;
    private FragmentManager fragmentManager;
    /**
     * Filled once in setupPager: index i holds the fragment for channel i. Both listeners and the
     * adapter read it by position.
     */
    private ArrayList<BaseToolbarFragment> fragments = new ArrayList<>();
    private OrderPageAdapter               pageAdapter;
    /**
     * One Bundle instance is set as the arguments of every page fragment, so all pages share the
     * same object.
     */
    private Bundle       fragmentArgs    = new Bundle();                    //Fragment的参数
    private ViewPager2   viewPager;
    /**
     * Reassigned on every page change, whether it comes from a swipe or a channel tap.
     */
    private BaseToolbarFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads viewPager and channelFragment. With no
        // channelFragment the pager gets zero pages.
        setupPager();
    }

    @Override
    public void initData() {
        setContentView(R.layout.byn_order_activity);
    }

    @Override
    public void initViews() {
        fragmentManager = this.getSupportFragmentManager();
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle("我的订单");
        // The channel bar is a fragment declared in the layout, so it is found by its id rather
        // than added in code.
        channelFragment = (ChannelSearchFragment) fragmentManager.findFragmentById(R.id.orderChannelFragment);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        //ViewPager滑动切换列表
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: close any open keyboard, move the bar's selection to the same index,
                // then record the page as current.
                KeyboardUtils.hideKeyboard(OrderActivity.this);
                channelFragment.selectChannel(position);
                setCurrentFragment(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Tap path: the tapped index picks fragments.get(position), and the pager jumps there with
        // smooth scrolling off. The channel name goes back to the bar unchanged.
        channelFragment.setOnChannelListener(new ChannelSearchFragment.OnChannelSelectListener() {
            @Override
            public String onChannelSelected(int position, String channelName) {
                //channel栏列表点击切换
                setCurrentFragment(fragments.get(position));
                viewPager.setCurrentItem(position, false);
                return channelName;
            }
        });
    }


    private void setupPager() {
        if (channelFragment != null) {
            // Each channel name yields one fragment in the bar's order, so pager position n is
            // channel n in the bar.
            for (String channelName : channelFragment.getChannels()) {
                BaseToolbarFragment f = createOrderFragment(channelName);
                f.setArguments(fragmentArgs);                        //分别给每个Fragment设置参数
                fragments.add(f);
            }
        }
        // Keeps one page on each side of the visible page created and attached.
        viewPager.setOffscreenPageLimit(1);
        pageAdapter = new OrderPageAdapter(this);
        viewPager.setAdapter(pageAdapter);
        // getChildAt(0) is the RecyclerView inside ViewPager2, and requireNonNull throws if it has
        // no layout manager. Prefetch is turned off so no page is built ahead of a scroll. The
        // view cache is set to the page count, so pages scrolled away stay cached instead of being
        // recycled.
        Objects.requireNonNull(((RecyclerView) viewPager.getChildAt(0)).getLayoutManager())
                                                .setItemPrefetchEnabled(false);
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(fragments.size());
    }

    public void setCurrentFragment(BaseToolbarFragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * Returns the prebuilt fragments instead of creating new ones, so a position always maps to
     * the same instance from the list.
     */
    private class OrderPageAdapter extends FragmentStateAdapter {

        public OrderPageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Maps a channel name to its list fragment. Three fixed names are recognised, and any other
     * name returns null. A null name throws NullPointerException from the String switch.
     */
    public static BaseToolbarFragment createOrderFragment(String channelName) {
        OrderListFragment fragment = null;
        switch (channelName) {
            case "拼多多":
                fragment = new PddOrderListFragment();
                break;
            case "京东":
                fragment = new JdOrderListFragment();
                break;
            case "淘宝":
                fragment = new TaobaoOrderListFragment();
                break;
            default:
                break;
        }
        return fragment;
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

/*
 * Hosts one goods list page per channel in a ViewPager2 and keeps a SearchChannelFragment tab
 * strip in step with the pager in both directions. Pages are built in initListeners from the
 * strip's channel names. Each page gets the same argument bundle, holding the request type and
 * keyword from this fragment's own arguments. Selecting a page hides the keyboard, marks the
 * matching tab and records the page as currentFragment; setKeyword later forwards new keywords to
 * that page.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.fragment.search.SearchChannelFragment;
import com.rennolix.tjp.util.KeyboardUtils;

import java.util.ArrayList;

public class GoodsMallFragment extends BaseFragment implements SearchChannelFragment.ChannelSelectListener {
    private ViewPager2 viewPager;
    private SearchChannelFragment searchChannelFragment;
    private String currentKeyword;
    private BaseToolbarFragment currentFragment;
    private final ArrayList<BaseToolbarFragment> channelFragments = new ArrayList<>();
    /**
     * One Bundle instance handed to every channel page. Key "0" holds the request type and "1" the
     * keyword, matching what GoodsListFragment reads.
     */
    private final Bundle fragmentArgs = new Bundle();
    private FragmentManager fragmentManager;

    @Override
    public int getLayoutId() {
        return R.layout.goods_mall_fragment;
    }

    @Override
    public void initData() {
        assert getArguments() != null;
        // getInt gives 0 when the key is absent, so the pages then see type 0 rather than
        // GoodsListFragment's own default of 1.
        int requestType = getArguments().getInt("0");
        currentKeyword = getArguments().getString("1");
        fragmentArgs.putInt("0", requestType);
        fragmentArgs.putString("1", currentKeyword);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        searchChannelFragment = (SearchChannelFragment) getChildFragmentManager().findFragmentById(R.id.searchChannelFragment);
        assert searchChannelFragment != null;
        searchChannelFragment.setChannelSelectListener(this);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void initParams() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideKeyboard(requireActivity());
                searchChannelFragment.selectChannel(position);
                // Pages line up with tabs because channelFragments was filled in getChannelNames
                // order.
                setCurrentFragment(channelFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void initListeners() {

        // Without the strip no pages are built, and the pager gets an adapter with no items.
        if (searchChannelFragment != null) {
            for (String channelName : searchChannelFragment.getChannelNames()) {
                BaseToolbarFragment fragment = createChannelFragment(channelName);
                fragment.setArguments(fragmentArgs);
                channelFragments.add(fragment);
            }
        }

        ChannelPagerAdapter adapter = new ChannelPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    private class ChannelPagerAdapter extends FragmentStateAdapter {

        public ChannelPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int i) {
            // Returns the instance built in initListeners instead of creating a new one, so it
            // carries the shared bundle.
            return (Fragment) channelFragments.get(i);
        }


        @Override
        public int getItemCount() {
            return channelFragments.size();
        }
    }

    /**
     * Maps each of five channel name strings to its list fragment class; any other name returns
     * null.
     */
    public static BaseToolbarFragment createChannelFragment(String channelName) {
        BaseToolbarFragment fragment = null;
        switch (channelName) {
            case "淘宝":
                fragment = new DefaultGoodsListFragment();
                break;
            case "京东":
                fragment = new ChannelBGoodsListFragment();
                break;
            case "拼多多":
                fragment = new OauthGoodsListFragment();
                break;
            case "唯品会":
                fragment = new ChannelDGoodsListFragment();
                break;
            case "苏宁":
                fragment = new ChannelAGoodsListFragment();
                break;
        }
        return fragment;
    }

    public void setCurrentFragment(BaseToolbarFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public String onChannelPicked(int currentSelectPosition, String channelName) {
        // Jumps without animation; when the position changes, the resulting onPageSelected calls
        // selectChannel back on the strip. The channel name is returned unchanged.
        viewPager.setCurrentItem(currentSelectPosition, false);
        return channelName;
    }

    public void setKeyword(String keyword) {
        this.currentKeyword = keyword;
        // currentFragment is only set in onPageSelected, so this needs a page to have been
        // selected first. The page then reloads from page 1 with the new keyword.
        currentFragment.handleEvent(keyword);
    }

    @Override
    public void handleEvent(Object event) {

    }
}

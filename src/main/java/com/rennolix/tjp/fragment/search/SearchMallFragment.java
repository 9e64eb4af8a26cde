/*
 * Hosts a ViewPager2 with swiping turned off, whose pages come from a list of BaseFragment
 * instances; today the list holds one SearchHotFragmentPlain. bindView finds the pager and fills
 * the list. initListeners then attaches a MallPagerAdapter, which reads that list for both the
 * page count and the page content, so the list must be filled before the adapter is set.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

import java.util.ArrayList;

public class SearchMallFragment extends BaseFragment {
    private ViewPager2 viewPager;
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void initData() {}

    @Override
    public void initParams() {}

    @Override
    public void handleEvent(Object event) {}

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        fragments.add(new SearchHotFragmentPlain());
    }

    @Override
    public void initListeners() {
        // Built on the activity, so FragmentStateAdapter manages the pages with the activity's
        // FragmentManager and lifecycle, not with this fragment's child manager.
        MallPagerAdapter pagerAdapter = new MallPagerAdapter(requireActivity());
        viewPager.setAdapter(pagerAdapter);
        // Pages can change only from code, never by swiping.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_mall_fragment;
    }

    private class MallPagerAdapter extends FragmentStateAdapter {
        public MallPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already held in the list at that position; no new fragment is
            // created here.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}

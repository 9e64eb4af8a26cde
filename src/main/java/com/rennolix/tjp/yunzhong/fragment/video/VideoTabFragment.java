/*
 * Hosts three video feeds in a ViewPager2 under a custom tab header, where three indicator views
 * mark the selected page. Page indices 0, 1 and 2 match the followLin, recommendLin and
 * newVideoLin headers, and the pager opens on index 2. Selecting a page makes its fragment current
 * and resumes its video. Pausing the host hides the header, drops the broadcast receiver and
 * pauses the current fragment, and resuming reverses those steps. tabFragments first holds
 * instances made in bindView, and each slot is then replaced by the instance the pager adapter
 * creates.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.tiktok.base.BaseVideoFragment;

import java.util.ArrayList;

public class VideoTabFragment extends BaseVideoFragment implements View.OnClickListener, View.OnLongClickListener {
    private LinearLayout recommendLayout;
    private TextView recommendText;
    private TextView recommendIndicator;
    private LinearLayout newVideoLayout;
    private TextView newVideoText;
    private TextView newVideoIndicator;
    private LinearLayout tabLayout;
    private LinearLayout followLayout;
    private TextView followText;
    private TextView followIndicator;

    private ViewPager2 viewPager;
    private VideoTabPagerAdapter pagerAdapter;
    /**
     * Its size of three sets the pager's item count, and createFragment overwrites its slots with
     * set. It must therefore hold three entries before the adapter is attached.
     */
    private ArrayList<VideoListFragment> tabFragments = new ArrayList<>();

    private IntentFilter filter = new IntentFilter();
    /**
     * MainActivity also calls onPause and onResume itself when tabs change, so the receiver is
     * registered and unregistered only on a change of this flag.
     */
    private boolean receiverRegistered;

    /**
     * Fragment whose video plays; long-press refresh, pause and resume all act on it.
     */
    private VideoListFragment currentFragment;
    private MainActivity mainActivity;

    @Override
    public void initData() {
        filter.addAction("VideoResume");
        filter.addAction("VideoPause");
        // The cast requires the host activity to be a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void bindView(View mContainer, Bundle savedInstanceState) {
        tabLayout = mContainer.findViewById(R.id.mLinearLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the tab bar down by the status bar height so the tabs sit below the status bar.
        params.setMargins(0, getStatusBarHeight(getContext()), 0, 0);
        tabLayout.setLayoutParams(params);

        followLayout = mContainer.findViewById(R.id.followLin);
        followText = mContainer.findViewById(R.id.followTv);
        followIndicator = mContainer.findViewById(R.id.followTvLin);

        recommendLayout = mContainer.findViewById(R.id.recommendLin);
        recommendText = mContainer.findViewById(R.id.recommendTv);
        recommendIndicator = mContainer.findViewById(R.id.recommendTvLin);

        newVideoLayout = mContainer.findViewById(R.id.newVideoLin);
        newVideoText = mContainer.findViewById(R.id.newVideoTv);
        newVideoIndicator = mContainer.findViewById(R.id.newVideoTvLin);
        viewPager = mContainer.findViewById(R.id.viewPager);

        // Insertion order must match the page indices that createFragment and onClick use.
        tabFragments.add(new VideoListFragment());
        tabFragments.add(new RecommendVideoFragment());
        tabFragments.add(new AllVideoFragment());
    }

    @Override
    public void initListeners() {
        setStatusBar(0, null, true);
        followLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        newVideoLayout.setOnClickListener(this);
        followLayout.setOnLongClickListener(this);
        recommendLayout.setOnLongClickListener(this);
        newVideoLayout.setOnLongClickListener(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Makes the selected page's fragment current and resumes its video, then moves the
                // indicator.
                setCurrentFragment(tabFragments.get(position));
                updateTabIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void initParams() {
        pagerAdapter = new VideoTabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setUserInputEnabled(true);
        // Opens on index 2, the newVideoLin tab, without a scroll animation.
        viewPager.setCurrentItem(2, false);
    }

    /**
     * 更新提示器
     */
    private void updateTabIndicator(int index) {
        // Shows the indicator under the selected tab and hides the other two. INVISIBLE keeps
        // their space, so the header does not shift. Indices outside 0 to 2 change nothing.
        switch (index) {
            case 0:
                followIndicator.setVisibility(View.VISIBLE);
                recommendIndicator.setVisibility(View.INVISIBLE);
                newVideoIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                followIndicator.setVisibility(View.INVISIBLE);
                recommendIndicator.setVisibility(View.VISIBLE);
                newVideoIndicator.setVisibility(View.INVISIBLE);
                break;
            case 2:
                followIndicator.setVisibility(View.INVISIBLE);
                recommendIndicator.setVisibility(View.INVISIBLE);
                newVideoIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.followLin:
                viewPager.setCurrentItem(0);
                break;
            case R.id.recommendLin:
                viewPager.setCurrentItem(1);
                break;
            case R.id.newVideoLin:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Any of the three headers refreshes the current fragment, which is the tab shown before
        // the press.
        switch (v.getId()) {
            case R.id.followLin:
            case R.id.recommendLin:
            case R.id.newVideoLin:
                if (currentFragment != null) currentFragment.refreshVideos();
                break;
        }
        // Returning false leaves the long press unconsumed, so Android also delivers onClick on
        // release and the pager moves to the pressed tab.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_short_video_tab_fragment;
    }

    public void setCurrentFragment(VideoListFragment fragment) {
        currentFragment = fragment;
        // Resumes playback immediately. Before the pager has created its pages, this may be a
        // bindView instance that createFragment later replaces.
        currentFragment.resumeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        tabLayout.setVisibility(View.INVISIBLE);
        if (receiverRegistered) {
            getActivity().unregisterReceiver(videoStateReceiver);
            receiverRegistered = false;
        }
        if (currentFragment != null) {
            // Calls the fragment's onPause directly so its video stops along with the host.
            currentFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while shown; onPause unregisters it.
        if (!receiverRegistered) {
            getActivity().registerReceiver(videoStateReceiver, filter);
            receiverRegistered = true;
        }
        tabLayout.setVisibility(View.VISIBLE);

        if (mainActivity != null) {
            // Only resume playback when this tab is the one currently shown
            if (mainActivity.getDrawerMenu() instanceof VideoTabFragment) {
                refreshCurrentFragment();
            }
        }
    }

    /**
     * 跟新当前页面视频播放状态
     */
    public void refreshCurrentFragment() {
        if (currentFragment != null) {
            currentFragment.resumeVideo();
        }
    }

    /**
     * Listens for the two actions added in initData and shows each action's name as a toast.
     */
    BroadcastReceiver videoStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "VideoResume":
                    showToast("VideoResume");
                    break;
                case "VideoPause":
                    showToast("VideoPause");
                    break;
            }
        }
    };

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void handleEvent(Object event) {

    }

    private class VideoTabPagerAdapter extends FragmentStateAdapter {
        public VideoTabPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // This returns a new instance and stores it in tabFragments, so pager pages and
            // tabFragments stay the same objects.
            VideoListFragment fragment;
            switch (position) {
                case 0:
                    fragment = new VideoListFragment();
                    break;
                case 1:
                    fragment = new RecommendVideoFragment();
                    break;
                default:
                    // Every position other than 0 and 1 gets an AllVideoFragment.
                    fragment = new AllVideoFragment();
                    break;
            }
            // If the slot being replaced was current, the new instance becomes current, so later
            // pause, resume and refresh calls reach the fragment the pager shows.
            if (currentFragment == tabFragments.get(position)) currentFragment = fragment;
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Three, from the entries added in bindView.
            return tabFragments.size();
        }
    }
}

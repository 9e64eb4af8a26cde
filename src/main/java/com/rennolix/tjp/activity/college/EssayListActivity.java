/*
 * Shows an article list as swipeable pages under a row of channel tabs. The tab fragment declared
 * in the layout supplies the tab names, and setupPager builds one list fragment per name in that
 * order. EssayPagerAdapter then serves those prebuilt fragments by position. Tab and page stay in
 * step both ways: a tab tap moves the pager through onTabSelected, and a swipe selects the tab
 * through the page-change callback. The starting page comes from the int extra "0" and the title
 * from the string extra "1".
 */
package com.rennolix.tjp.activity.college;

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
import com.rennolix.tjp.fragment.college.EssayChannelFragment;
import com.rennolix.tjp.fragment.college.EssayListFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * @description 学院文章
 */
public class EssayListActivity extends BaseActivity implements EssayChannelFragment.TabSelectListener {
    //顶部标签碎片
    private EssayChannelFragment channelFragment;
    //视图分页
    private ViewPager2 viewPager;
    //分页适配器
    private EssayPagerAdapter pagerAdapter;
    //标签页碎片列表
    private ArrayList<BaseToolbarFragment> fragments = new ArrayList<>();
    //碎片管理者对象
    private FragmentManager fragmentManager;
    //碎片事务对象
    private FragmentTransaction fragmentTransaction;
    //当前选中的标签碎片
    private BaseToolbarFragment selectedFragment;
    //碎片参数
    private Bundle fragmentArgs = new Bundle();
    //选中标签id
    private int initialId;
    //标题
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so title is already set whenever initViews passes it to
        // setTitle.
        initialId = getIntent().getIntExtra("0", 0);
        title = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
        // setupPager dereferences viewPager and channelFragment, so it must stay after
        // super.onCreate and the view setup that assigns them.
        setupPager();
    }

    @Override
    public void initData() {
        setContentView(R.layout.essay_list_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle(title);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The tab fragment comes from the layout, so it is looked up by id rather than created;
        // registering this activity as its listener routes tab taps to onTabSelected.
        channelFragment = (EssayChannelFragment) fragmentManager.findFragmentById(R.id.essayChannelFragment);
        assert channelFragment != null;
        channelFragment.setListener(this);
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
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for programmatic setCurrentItem calls alike, keeping the tab
                // row and selectedFragment on the same index; pages and tabs share indices because
                // setupPager adds pages in tab order.
                channelFragment.selectTab(position);
                setCurrentFragment(fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 设置选中的标签碎片
     *
     * @param fragment 选中的标签碎片
     */
    private void setCurrentFragment(BaseToolbarFragment fragment) {
        this.selectedFragment = fragment;
    }

    /**
     * 根据标签生成列表分页列表
     */
    private void setupPager() {
        // With no channel fragment, no pages are built and the pager gets an adapter with zero
        // items. Pages are added in the order of getTabNames, which keeps tab index equal to
        // page index.
        if (channelFragment != null) {
            for (String tab : channelFragment.getTabNames()) {
                BaseToolbarFragment fragment = createFragment(tab);
                // Every page receives the same fragmentArgs instance.
                fragment.setArguments(fragmentArgs);
                fragments.add(fragment);
            }
        }
        //设置分页的需要内存缓存的页数
        viewPager.setOffscreenPageLimit(fragments.size());
        //设置适配器
        pagerAdapter = new EssayPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // initialId is used as a page index, not a category id, and the jump is made without
        // animation.
        viewPager.setCurrentItem(initialId, false);
        // Child 0 of a ViewPager2 is its internal RecyclerView; prefetching is turned off on that
        // view's layout manager.
        Objects.requireNonNull(((RecyclerView) viewPager.getChildAt(0)).getLayoutManager()).setItemPrefetchEnabled(false);
        //设置Viewpager 预加载数量
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(fragments.size());
    }

    /**
     * 根据标签标题创建碎片
     *
     * @param title 标签标题
     * @return 对应的碎片
     */
    public static BaseToolbarFragment createFragment(String title) {
        // All three known tab titles map to the same list fragment type; any other title yields
        // null.
        switch (title) {
            case "全部":
                return new EssayListFragment();
            case "视频":
                return new EssayListFragment();
            case "图文":
                return new EssayListFragment();
            default:
                return null;
        }
    }

    @Override
    public String onTabSelected(int index, String title) {
        // Jumps without animation; the page-change callback then records the new selectedFragment.
        // The title is returned unchanged.
        viewPager.setCurrentItem(index, false);
        return title;
    }

    /**
     * 文章列表分页适配器
     */
    private class EssayPagerAdapter extends FragmentStateAdapter {

        public EssayPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the fragment already built in setupPager for that position instead of
            // creating a new one, so the pager shows the same instances held in fragments.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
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

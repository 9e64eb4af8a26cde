/*
 * Top-level channel screen: a tab strip above a view pager, with one child page fragment per
 * channel. ChannelPresenter is created in onActivityCreated and starts the load, and its results
 * come back through showChannels, showState and showToast. showChannels builds the page fragments
 * and wires the tab indicator to the pager, and a short delayed task then selects the start page.
 * A page change listener keeps currentFragment pointing at the selected page.
 */
package cn.jiguang.junion.ui.channel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;
import cn.jiguang.junion.common.util.DensityUtil;
import cn.jiguang.junion.common.util.ToastUtil;
import cn.jiguang.junion.data.login.LoginManager;
import cn.jiguang.junion.data.model.Channel;
import cn.jiguang.junion.jgad.setting.AdSettings;
import cn.jiguang.junion.transition.TextTransitionListener;
import cn.jiguang.junion.ui.ChannelNameManager;
import cn.jiguang.junion.ui.config.UiConfig;
import cn.jiguang.junion.ui.factory.ChannelFragmentFactory;
import cn.jiguang.junion.ui.special.SpecialChannelFragment;
import cn.jiguang.junion.uibase.jgviewpager.view.indicator.IndicatorViewPager;
import cn.jiguang.junion.uibase.jgviewpager.view.indicator.ScrollIndicatorView;
import cn.jiguang.junion.uibase.ui.widget.CustomViewPager;
import cn.jiguang.junion.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends cn.jiguang.junion.common.ui.BaseFragment implements ChannelContract.View2 {

    private ScrollIndicatorView tabIndicator;
    private CustomViewPager viewPager;
    private Fragment currentFragment;
    private ChannelContract.Presenter presenter;
    private RelativeLayout titleLayout;
    private IndicatorViewPager indicatorHelper;
    private List<Fragment> fragments;
    private LoginManager.LoginListener loginListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LoadingView loadingView;
    private Context context;
    private List<Channel> channels;
    private ChannelPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the colour lookups in showChannels.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jg_fragment_channel, container, false);
        tabIndicator = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.content);
        loadingView = view.findViewById(R.id.loading_view);
        titleLayout = view.findViewById(R.id.rl_title);
        initListeners();
        // Copies the manager's channel name into the ad settings each time the view is built.
        AdSettings.INSTANCE.setChannelName(ChannelNameManager.getInstance().getChannelName());
        // The background colour comes from UiConfig as a colour resource id.
        view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(view.getContext(), UiConfig.getInstance().getBackgroundColor()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retry listener set up in onCreateView reads presenter only when tapped, so creating
        // the presenter here is early enough.
        fragments = new ArrayList<Fragment>();
        presenter = new ChannelPresenter(this);
        loadingView.setState(LoadingView.LoadingState.LOADING);
        presenter.start();

    }

    @Override
    public void showToast(String msg) {
        if(viewPager!=null) {
            ToastUtil.show(viewPager.getContext(), msg);
        }
    }

    @Override
    public void showChannels(List<Channel> channels) {
        // The channels are stored before the attach check, so getCurrentPosition can read them
        // even when the page build is skipped.
        this.channels = channels;
        if (isDetached()||!isAdded()) {
            return;
        }
        // An empty or null list shows the no-data state instead.
        if (channels != null && channels.size() > 0) {
            loadingView.hide();
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channels);
            for (Channel data :
                    channels) {
                MvpFragment fragment;
                // A channel with id "-99" gets a SpecialChannelFragment configured with UiConfig's
                // option. Every other channel goes through ChannelFragmentFactory.
                if (data.getId().equals("-99")){
                    fragment = new SpecialChannelFragment();
                    ((SpecialChannelFragment)fragment).setOption(UiConfig.getInstance().getSpecialChannelOption());
                }else {
                    fragment = ChannelFragmentFactory.create(data);
                }

                // Pages are appended in channel order, so page i matches channel i.
                fragments.add(fragment);
            }
            // The base size is divided by the system font scale. With fontScale 1.25, unselected
            // tabs get 14.4 and the selected tab gets 16.4.
            float selectSize = 18f / getActivity().getResources().getConfiguration().fontScale;

            tabIndicator.setOnTransitionListener(
                    new TextTransitionListener()
                            .setColor(context.getResources().getColor(UiConfig.getInstance().getTabSelectedColor()), context.getResources().getColor(UiConfig.getInstance().getTabNormalColor()))
                            .setSize(selectSize + 2, selectSize));

            indicatorHelper = new IndicatorViewPager(tabIndicator, viewPager);
            indicatorHelper.setAdapter(pagerAdapter);

            // After 20 ms the strip and the pager jump to the start page without animation.
            // onPageSelected is then called by hand, because ViewPager fires no selection when the
            // page is already current, and currentFragment would otherwise stay unset.
            tabIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabIndicator.setCurrentItem(getCurrentPosition());
                    indicatorHelper.setCurrentItem(getCurrentPosition(), false);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(getCurrentPosition());
                    }
                }
            }, 20);
        } else {
            loadingView.setState(LoadingView.LoadingState.NODATA);
        }
    }

    public int getCurrentPosition() {
        // isTabEnabled returns false here, so the start page is 0. Only an override that enables
        // tabs, with at least two channels, starts on index 1.
        if (!isTabEnabled() || channels.size() <= 1) {
            return 0;
        } else {
            /**
             * 实际要滑动到的页面索引
             */
            return 1;
        }
    }

    @Override
    public void showState(LoadingView.LoadingState state) {
        // A null state is shown as no network.
        if (state != null) {
            loadingView.setState(state);
        } else {
            loadingView.setState(LoadingView.LoadingState.NONET);
        }
    }

    private void initListeners() {
        loginListener = new LoginManager.LoginListener() {
        };
        // The listener is registered only when login is enabled. It is dropped in onDestroyView().
        if (UiConfig.getInstance().isLoginEnabled()) {
            LoginManager.getInstance().addLoginListener(loginListener);
        }
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the loading state and repeats the request. The results arrive
                // through the same view methods.
                loadingView.showLoading();
                presenter.load();
            }
        });

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An index past the page list leaves currentFragment unchanged, for example before
                // showChannels has filled the list.
                if (fragments != null && fragments.size() > i)
                    currentFragment = fragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed unconditionally, even when login was disabled and the listener was never added.
        LoginManager.getInstance().removeLoginListener(loginListener);
        loginListener = null;
    }

    public boolean isTabEnabled() {
        return false;
    }

    /**
     * Supplies tab views and page fragments to IndicatorViewPager. Pages come from the outer
     * fragments list by index; tab titles come from its own channel list.
     */
    private class ChannelPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private List<Channel> channels;

        public ChannelPagerAdapter(FragmentManager fragmentManager, List<Channel> channels) {
            super(fragmentManager);
            this.channels = channels;
        }

        @Override
        public int getCount() {
            if (channels == null)
                return 0;
            return channels.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            try {
                // Tab views are reused when offered. The width is the measured text width times
                // 1.4 plus 12 dp; for example, 100 px of text at density 2 gives 140 + 24 = 164
                // px.
                if (convertView == null)
                    convertView = LayoutInflater.from(ChannelFragment.this.getActivity()).inflate(R.layout.jg_tab_top, container, false);
                TextView textView = (TextView) convertView;
                textView.setText(channels.get(position).getName());
                textView.setWidth((int) (measureTextWidth(textView) * 1.4f) + DensityUtil.dp2px(convertView.getContext(), 12));
                return convertView;
            } catch (Exception e) {
                // Any failure yields an empty placeholder view instead of a tab.
                e.printStackTrace();
                return new View(container.getContext());
            }
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A position beyond the built pages returns null.
            if (fragments != null && fragments.size() > position) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }

        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect rect = new Rect();
            String mTempTitle = textView.getText().toString();
            TextPaint mPaint = textView.getPaint();
            mPaint.getTextBounds(mTempTitle, 0, mTempTitle.length(), rect);
            // Right edge of the text bounds: the left bearing plus the width.
            return rect.left + rect.width();
        }

    }

}

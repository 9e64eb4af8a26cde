/*
 * Shows the promote-order tab titles from SignUtils.getPromoteOrderTabs as a single grid row of
 * ChannelAdapter items and reports taps to a PromoteOrderChangeListener. A tap first moves the
 * highlight through selectTab and then calls the listener, whose returned string is ignored. The
 * adapter exists only after initListeners, so selectTab does nothing before that. The title list
 * is read in both initData and bindView, and the grid's span count equals its size so every title
 * fits in one row.
 */
package com.rennolix.tjp.yunzhong.fragment.order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.channel.ChannelAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.SignUtils;

import java.util.ArrayList;
import java.util.List;

public class YzPromoteOrderChangeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ChannelAdapter adapter;
    /**
     * Empty until initData or bindView fills it. getTabTitles returns this same list object.
     */
    private List<String> tabs = new ArrayList<>();
    private PromoteOrderChangeListener changeListener;


    private ChannelAdapter.ItemClickListener adapterListener = new ChannelAdapter.ItemClickListener() {

        @Override
        public void onItemClick(int position, String tab) {
            // The highlight moves even when no listener is set.
            selectTab(position);
            if(changeListener != null) {
                changeListener.onOrderChanged(position, tab);
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.search_channel_fragment;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {
        // bindView reads the titles again, so the list from the later call is the one the adapter
        // receives.
        tabs = SignUtils.getPromoteOrderTabs(getContext());
    }

    @Override
    public void bindView(View view, Bundle state) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tabs = SignUtils.getPromoteOrderTabs(getContext());
        // One column per title keeps all tabs on a single row. GridLayoutManager rejects a span
        // count below 1, so at least one title is needed.
        layoutManager = new GridLayoutManager(getContext(), tabs.size());
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListeners() {
        // Must come after bindView, which sets recyclerView. The adapter gets the current tabs
        // list.
        adapter = new ChannelAdapter(getContext(), tabs, adapterListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleEvent(Object msg) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /** Returns the tab titles. */
    public List<String> getTabTitles(){
        return tabs;
    }

    /**
     * Taps made before a listener is set only move the highlight.
     */
    public void setChangeListener(PromoteOrderChangeListener listener) {
        changeListener = listener;
    }

    public interface PromoteOrderChangeListener {
        /**
         * The returned string is not used by this fragment.
         */
        String onOrderChanged(int position, String tab);
    }

    public void selectTab(int position) {
        // Does nothing until initListeners creates the adapter.
        if(adapter != null){
            adapter.setSelectedPosition(position);
        }
    }
    @Override
    protected boolean isAnimEnabled() {
        return false;
    }
}

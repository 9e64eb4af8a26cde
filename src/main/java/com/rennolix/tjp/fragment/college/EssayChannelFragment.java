/*
 * Shows a single row of three fixed channel tabs and reports taps to a listener. bindView fills
 * the names and sizes the grid so each name gets its own column, and initListeners then builds the
 * adapter. selectTab does nothing until that adapter exists. A tap first marks the tapped tab as
 * selected, then forwards its position and name to the registered TabSelectListener, if one is
 * set.
 */
package com.rennolix.tjp.fragment.college;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.channel.ChannelAdapter;
import com.rennolix.tjp.adapter.essay.EssayTabAdapter;
import com.rennolix.tjp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EssayChannelFragment extends BaseFragment {
    private EssayTabAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * getTabNames hands out this list itself, not a copy.
     */
    private List<String> tabNames = new ArrayList<>();
    private TabSelectListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.essay_channel_fragment;
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tabNames.add("全部");
        tabNames.add("视频");
        tabNames.add("图文");
        // The span count equals the number of names (3), so in a vertical grid all three tabs
        // share one row.
        layoutManager = new GridLayoutManager(getContext(), tabNames.size());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {

    }

    @Override
    public void handleEvent(Object event) {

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
    public void initListeners() {
        // The adapter is built here rather than in bindView, so selectTab calls made before this
        // point are dropped by its null check.
        adapter = new EssayTabAdapter(getContext(), tabNames, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public List<String> getTabNames() {
        return tabNames;
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    private ChannelAdapter.ItemClickListener itemClickListener = new ChannelAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, String name) {
            selectTab(position);
            // Selection is updated locally before the listener hears of it, and the String
            // returned by onTabSelected is discarded.
            if(listener != null)listener.onTabSelected(position, name);
        }
    };

    public void selectTab(int position) {
        if(adapter != null)adapter.setSelectedPosition(position);
    }

    public interface TabSelectListener{
        String onTabSelected(int pos, String title);
    }
}

/*
 * Shows the configured channel names as a single row of selectable items and reports each pick to
 * an outside listener. The names come from ConfigUtils, and the grid's span count equals how many
 * there are. The ChannelAdapter created in initListeners passes clicks to itemClickListener, which
 * marks the item selected and then calls the registered ChannelSelectListener if one is set.
 * selectChannel also lets the host highlight a position directly.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.channel.ChannelAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.util.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelFragment extends BaseFragment {
    private RecyclerView channelView;
    private ChannelAdapter channelAdapter;

    private List<String> channelNames = new ArrayList<>();
    private ChannelSelectListener channelSelectListener;

    public interface ChannelSelectListener {
        /**
         * Receives the clicked position and its channel name; this class never reads the returned
         * string.
         */
        String onChannelPicked(int i, String val);
    }

    @Override
    public void initParams() {}

    @Override
    public void initData() {
        channelNames = ConfigUtils.getChannelList(requireContext());
    }

    @Override
    public void handleEvent(Object event) {}

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        channelView = view.findViewById(R.id.recyclerView);
        // Loaded here as well, so the span count below comes from a filled list even if bindView
        // runs before initData.
        channelNames = ConfigUtils.getChannelList(requireContext());

        // The span count equals the channel count, so in a vertical grid every item sits in one
        // row; for example, four channels give four columns and one row.
        GridLayoutManager channelLManager = new GridLayoutManager(getContext(), channelNames.size());
        channelLManager.setOrientation(GridLayoutManager.VERTICAL);
        channelView.setLayoutManager(channelLManager);
    }

    @Override
    public void initListeners() {
        channelAdapter = new ChannelAdapter(getContext(), channelNames, itemClickListener);
        channelView.setAdapter(channelAdapter);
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
        return R.layout.search_channel_fragment;
    }

    public List<String> getChannelNames() {
        return channelNames;
    }

    public void setChannelSelectListener(ChannelSelectListener channelSelectListener) {
        this.channelSelectListener = channelSelectListener;
    }

    /**
     * The adapter exists only after initListeners has run, so earlier calls are ignored instead of
     * failing.
     */
    public void selectChannel(int position) {
        if (channelAdapter != null) {
            channelAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Built when the fragment is constructed, so it is ready when initListeners hands it to the
     * adapter.
     */
    private final ChannelAdapter.ItemClickListener itemClickListener = new ChannelAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int i, String val) {
            // Updates the highlight before the host is told, so the host sees the new selection
            // already shown.
            selectChannel(i);
            if (channelSelectListener != null) {
                channelSelectListener.onChannelPicked(i, val);
            }
        }
    };
}

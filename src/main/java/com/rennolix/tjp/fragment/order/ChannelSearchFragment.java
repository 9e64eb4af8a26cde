/*
 * Shows the order channel names from ConfigUtils as a grid with one column per channel and reports
 * which one the user taps. bindView sets up the grid, and initListeners builds the ChannelAdapter
 * afterwards. A tap first highlights the item through selectChannel, then calls the optional
 * OnChannelSelectListener with the position and text.
 */
package com.rennolix.tjp.fragment.order;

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

public class ChannelSearchFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private List<String> channels = new ArrayList<>();
	private ChannelAdapter adapter;
	private OnChannelSelectListener channelListener;

	/**
	 * The item is highlighted before the outside listener runs, and the listener may be unset.
	 */
	private ChannelAdapter.ItemClickListener adapterListener = (position, content) -> {
		selectChannel(position);
		if (channelListener != null) {
			channelListener.onChannelSelected(position, content);
		}
	};

	@Override
	protected boolean isAnimEnabled() {
		return false;
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	@Override
	public void initData() {
		channels = ConfigUtils.getOrderChannelList(getContext());
	}

	@Override
	public void bindView(View root, Bundle savedInstanceState) {
		recyclerView = root.findViewById(R.id.recyclerView);
		// The span count equals the number of channels, so all of them sit in one row. With an
		// empty list the span count would be zero, which GridLayoutManager rejects.
		channels = ConfigUtils.getOrderChannelList(getContext());
		layoutManager = new GridLayoutManager(getContext(), channels.size());
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public int getLayoutId() {
		return R.layout.search_channel_fragment;
	}

	@Override
	public void initParams() {

	}

	@Override
	public void initListeners() {
		// The adapter is built on the list that bindView loaded.
		adapter = new ChannelAdapter(getContext(), channels, adapterListener);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void handleEvent(Object data) {

	}


	public List<String> getChannels() {
		return channels;
	}

	public void setOnChannelListener(OnChannelSelectListener channelListener) {
		this.channelListener = channelListener;
	}


	/**
	 * This does nothing until initListeners has created the adapter.
	 */
	public void selectChannel(int index) {
		if (adapter != null)
			adapter.setSelectedPosition(index);
	}

	public interface OnChannelSelectListener {
		String onChannelSelected(int index, String content);
	}
}

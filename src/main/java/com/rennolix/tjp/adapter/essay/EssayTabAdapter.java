/*
 * Draws a strip of tab labels, colouring the tab at the selected index with one colour resource
 * and every other tab with another. A tap passes the position and label to a listener of the
 * ItemClickListener type that ChannelAdapter declares. The highlight moves only through
 * setSelectedPosition, which redraws the two tabs affected.
 */
package com.rennolix.tjp.adapter.essay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.channel.ChannelAdapter;

import java.util.List;

/**
 * The essay tab strip; the selected tab is highlighted and a tap goes to the listener.
 */
public class EssayTabAdapter extends RecyclerView.Adapter<EssayTabAdapter.ViewHolder> {
    private final Context context;
    private final List<String> tabs;
    private final ChannelAdapter.ItemClickListener listener;
    /**
     * Defaults to 0, so the first tab is highlighted before any call.
     */
    private int selectedPosition;

    public EssayTabAdapter(Context context, List<String> tabs, ChannelAdapter.ItemClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Rebinding only the old and the new tab is enough, because no other tab changes colour.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.essay_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(tabs.get(position));
        // A colour is set on every bind, so a recycled tab never keeps the highlight of the tab it
        // showed before.
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.essay_tab_selected : R.color.essay_tab_normal));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(pos, tabs.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tabName);
        }
    }
}

/*
 * Shows channel names as cells, one of them selected. The selected cell is marked with
 * setSelected(true) and the tab_select_text colour; the others get tab_default_text.
 * setSelectedPosition stores the index and redraws every cell. A tap reports the current position
 * and name without moving the selection.
 */
package com.rennolix.tjp.adapter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;

import java.util.List;

/**
 * One cell per channel name; the selected cell is highlighted and a tap reports position and name.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private final Context context;
    private final List<String> channels;
    private final ItemClickListener listener;
    /**
     * Defaults to 0, the first channel.
     */
    private int selectedPosition;

    public interface ItemClickListener {
        void onItemClick(int position, String name);
    }

    public ChannelAdapter(Context context, List<String> channels, ItemClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    /**
     * No range check: an index outside the list leaves no cell highlighted. Each call redraws all
     * cells, even when the position is unchanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = channels.get(position);
        holder.title.setText(name);
        holder.title.setSelected(position == selectedPosition);
        holder.title.setTextColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.tab_select_text : R.color.tab_default_text));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped; NO_POSITION, during a removal or before layout,
            // drops the tap.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, channels.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here; unlike the sibling adapters there is no empty fallback.
        return channels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.channelTitle);
        }
    }
}

/*
 * Shows the gift grid and tracks one selected gift by adapter position. A tap only reports the
 * position and item to the listener; the highlight changes when the caller passes a position to
 * setSelectedPosition, which rebinds every row so the old cell loses and the new one gains the
 * highlight colour. setData swaps the list without redrawing.
 */
package com.rennolix.tjp.watch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.watch.model.reward.RewardAccount;
import com.rennolix.tjp.watch.model.reward.RewardItem;

import java.util.List;

/**
 * The gift grid: name and price per cell; the selected cell is highlighted, -1 = none.
 */
public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.ViewHolder> {
    private final Context context;
    private List<RewardItem> rewardList;
    private final OnItemClickListener listener;
    /**
     * -1 means no gift is selected; any value not matching a row also highlights nothing.
     */
    private int selectedPosition = -1;

    public RewardListAdapter(Context context, List<RewardItem> rewardList, RewardAccount account, OnItemClickListener listener) {
        this.context = context;
        this.rewardList = rewardList;
        this.listener = listener;
    }

    public void setData(List<RewardItem> rewardList) {
        this.rewardList = rewardList;
    }

    /**
     * Passing -1 clears the highlight; notifyDataSetChanged rebinds all rows rather than just the
     * two that changed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns the value last set, or -1 if nothing has been selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardItem item = rewardList.get(position);
        holder.nameView.setText(item.getName());
        holder.priceView.setText(item.getPrice());
        // The background is set on every bind in both branches, so a recycled cell never keeps an
        // old highlight.
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFE0CC") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // A holder whose row has been removed, or not yet laid out, reports NO_POSITION;
                // such taps are dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is the one captured at bind time, while the position is read at tap
                // time.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rewardList == null ? 0 : rewardList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.giftName);
            priceView = itemView.findViewById(R.id.giftPrice);
        }
    }

    public interface OnItemClickListener {
        default void onItemClick(int position, RewardItem item) {
        }
    }
}

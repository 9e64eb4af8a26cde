/*
 * Lists collected goods, each row a title and a price shown as "¥" followed by
 * BynUtils.formatPrice of the stored price. The adapter works on the list passed in, so addItem
 * and setData also change the caller's list, and neither notifies the view. A row tap reports the
 * holder's current position and the bound item to the listener, if one was given.
 */
package com.rennolix.tjp.adapter.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectModel;

import java.util.List;

/**
 * One row per collected goods (title and price); a tap reports the row to the listener.
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list, changed in place by addItem and setData.
     */
    private final List<BynCollectModel> items;
    private final OnCollectClickListener listener;

    public interface OnCollectClickListener {
        /**
         * The body does nothing, so an implementation that does not override it ignores taps.
         */
        default void onItemClick(int position, BynCollectModel collectModel) {
        }
    }

    public CollectAdapter(Context context, List<BynCollectModel> items, OnCollectClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void addItem(BynCollectModel item) {
        items.add(item);
    }

    /**
     * Replaces the contents in place, so the list object passed to the constructor stays shared.
     */
    public void setData(List<BynCollectModel> data) {
        items.clear();
        items.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.collect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BynCollectModel item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText("¥" + BynUtils.formatPrice(item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped and may be RecyclerView.NO_POSITION (-1) while
                // the row is being removed, so a listener should check it before indexing. The
                // item is the one bound at bind time.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, price;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.collectTitle);
            price = itemView.findViewById(R.id.collectPrice);
        }
    }
}

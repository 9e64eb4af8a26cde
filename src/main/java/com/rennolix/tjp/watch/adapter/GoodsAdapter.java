/*
 * Lists a room's goods in a RecyclerView and passes taps to a GoodsClickListener. Each bind sets
 * the title and the price with a yuan sign in front and installs a click handler that reports the
 * row and its item. setGoodsList swaps the backing list.
 */
package com.rennolix.tjp.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.watch.bean.GoodsItem;

import java.util.List;

/**
 * The goods of a room: title and price per row; a tap reports the row.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private final Context context;
    /**
     * May be null, which shows no rows.
     */
    private List<GoodsItem> goodsList;
    private final GoodsClickListener listener;

    public GoodsAdapter(Context context, List<GoodsItem> goodsList, GoodsClickListener listener) {
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
    }

    /**
     * Only swaps the reference; rows change once the caller notifies the adapter.
     */
    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsItem item = goodsList.get(position);
        holder.titleView.setText(item.getTitle());
        // The price string is shown as sent after the currency sign, so "9.9" becomes "¥9.9".
        holder.priceView.setText("¥" + item.getPrice());
        // The handler is replaced on every bind; it keeps the item bound then, but reads the
        // position at tap time so it follows moved rows.
        holder.itemView.setOnClickListener(v -> {
            // With no listener a tap does nothing.
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView priceView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.goodsTitle);
            priceView = itemView.findViewById(R.id.goodsPrice);
        }
    }

    public interface GoodsClickListener {
        default void onItemClick(int position, GoodsItem goodsItem) {
        }
    }
}

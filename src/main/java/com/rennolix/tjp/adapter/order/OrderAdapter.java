/*
 * Binds a caller-owned list of order models into RecyclerView rows inflated from order_item. Every
 * row shows the same platform label, plus its own order's title, order number and status text.
 * addItem and setData change the list passed to the constructor rather than a copy, and neither
 * calls a notify method, so the caller must notify the adapter afterwards for the list to redraw.
 */
package com.rennolix.tjp.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.order.BynOrderModel;

import java.util.List;

/**
 * One card per Biyingniao order: platform name, title, order number and status (the status tab
 * names of R.array.order_type_names). A tap goes to the listener, if any.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list is kept here, and addItem and setData modify it, so it must be
     * mutable.
     */
    private final List<BynOrderModel> orders;
    private final String platformName;
    /**
     * May be null, in which case taps are ignored.
     */
    private final OnOrderClickListener listener;

    public interface OnOrderClickListener {
        /**
         * The default does nothing, so an implementer overrides it only where a tap matters.
         */
        default void onOrderClick(int position, BynOrderModel order) {
        }
    }

    public OrderAdapter(Context context, List<BynOrderModel> orders, String platformName, OnOrderClickListener listener) {
        this.context = context;
        this.orders = orders;
        this.platformName = platformName;
        this.listener = listener;
    }

    public void addItem(BynOrderModel order) {
        orders.add(order);
    }

    public void setData(List<BynOrderModel> data) {
        // The list is cleared before the copy, so passing the adapter's own list leaves it empty.
        orders.clear();
        orders.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BynOrderModel order = orders.get(position);
        String[] statusNames = context.getResources().getStringArray(R.array.order_type_names);
        holder.platform.setText(platformName);
        holder.title.setText(order.getTitle());
        holder.orderSn.setText(order.getOrder_sn());
        // Only indexes 1 to length minus 1 are shown; with four names, status 2 shows the third
        // name, while 0, 4 or any negative status shows blank.
        holder.status.setText(order.getStatus() > 0 && order.getStatus() < statusNames.length ? statusNames[order.getStatus()] : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, which may be NO_POSITION (-1)
                // if the row was removed before the tap.
                if (listener != null) listener.onOrderClick(holder.getAdapterPosition(), order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The lookups run once per holder and are then reused on every bind.
         */
        final TextView platform, title, orderSn, status;

        ViewHolder(View itemView) {
            super(itemView);
            platform = itemView.findViewById(R.id.orderPlatform);
            title = itemView.findViewById(R.id.orderTitle);
            orderSn = itemView.findViewById(R.id.orderSn);
            status = itemView.findViewById(R.id.orderStatus);
        }
    }
}

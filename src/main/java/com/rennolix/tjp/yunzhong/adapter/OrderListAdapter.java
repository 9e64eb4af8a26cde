/*
 * Binds each YzOrderModel to an inflated yz_order_item row and turns the numeric status into its
 * tab name. The order list is kept as given, not copied. addItem and replaceItems change it in
 * place without notifying, so the caller has to trigger the redraw.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.order.YzOrderModel;

import java.util.List;

/**
 * One row per Yunzhong order: title, order number with a copy button, price, commission, status
 * and time. The copy button hands the order number to the listener.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private final Context context;
    private final List<YzOrderModel> orders;
    private final OnCopyListener copyListener;

    public interface OnCopyListener {
        /**
         * Does nothing unless overridden, so a listener that keeps the default leaves the copy
         * button inert.
         */
        default void onCopy(String order) {
        }
    }

    public OrderListAdapter(Context context, List<YzOrderModel> orders, OnCopyListener copyListener) {
        this.context = context;
        this.orders = orders;
        this.copyListener = copyListener;
    }

    public void addItem(YzOrderModel order) {
        orders.add(order);
    }

    public void replaceItems(List<YzOrderModel> items) {
        // Clears and then refills the same list object, so any other holder of that list sees the
        // new items too.
        orders.clear();
        orders.addAll(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.yz_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final YzOrderModel order = orders.get(position);
        holder.title.setText(order.getTitle());
        holder.orderSn.setText(order.getOrder_sn());
        holder.price.setText(order.getPrice());
        holder.commission.setText(order.getCommission());
        holder.status.setText(statusName(order.getStatus()));
        holder.createTime.setText(order.getCreate_time());
        // Set on every bind and capturing the order bound at that moment, so a recycled row copies
        // the number it currently shows.
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap do nothing.
                if (copyListener != null) copyListener.onCopy(order.getOrder_sn());
            }
        });
    }

    /** The order tabs' names: 1 待结算, 2 已结算, -1 失效. */
    private String statusName(int status) {
        // Status 0, the value of the all tab, and any unknown status fall to the default and show
        // as empty text.
        switch (status) {
            case 1:
                return "待结算";
            case 2:
                return "已结算";
            case -1:
                return "失效";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does no view searches.
         */
        final TextView title, orderSn, price, commission, status, createTime, copyBtn;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.orderTitle);
            orderSn = itemView.findViewById(R.id.orderSn);
            price = itemView.findViewById(R.id.orderPrice);
            commission = itemView.findViewById(R.id.orderCommission);
            status = itemView.findViewById(R.id.orderStatus);
            createTime = itemView.findViewById(R.id.orderTime);
            copyBtn = itemView.findViewById(R.id.orderCopyBtn);
        }
    }
}

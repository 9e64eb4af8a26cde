/*
 * Binds coupon-use records to rows showing the goods name and the order number, with two tap
 * targets. A tap on the whole row reports the record, and a tap on the copy button reports only
 * its order number string. Both go to one optional listener, and both use the adapter position
 * read at tap time. The item list is held by reference and can be swapped or appended to.
 */
package com.rennolix.tjp.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponUseModel;

import java.util.List;

/**
 * Coupon orders: goods name and order number, with a button that copies the order number.
 */
public class CouponOrderAdapter extends RecyclerView.Adapter<CouponOrderAdapter.ViewHolder> {

    public interface OnCouponClickListener {
        void onItemClick(int position, YzCouponUseModel model);

        void onCopyClick(int position, String txt);
    }

    private final Context context;
    /**
     * Shared with the caller rather than copied; null shows no rows.
     */
    private List<YzCouponUseModel> items;
    private final OnCouponClickListener listener;

    public CouponOrderAdapter(Context context, List<YzCouponUseModel> items, OnCouponClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<YzCouponUseModel> items) {
        this.items = items;
    }

    /**
     * Needs a non-null, mutable list, and the row appears only after the caller notifies the
     * adapter.
     */
    public void addItem(YzCouponUseModel item) {
        items.add(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YzCouponUseModel item = items.get(position);
        holder.goodsName.setText(item.getGoods_name());
        holder.orderNo.setText(item.getOrder_no());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read when tapped, since the row may have moved since binding; NO_POSITION during
                // removal drops the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(pos, items.get(pos));
            }
        });
        // Only the order number text is handed over; what copying means is left to the listener.
        // The record is looked up at tap time, so a row that has moved still copies its own
        // number.
        holder.copyButton.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onCopyClick(pos, items.get(pos).getOrder_no());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView goodsName;
        final TextView orderNo;
        final TextView copyButton;

        ViewHolder(View itemView) {
            super(itemView);
            goodsName = itemView.findViewById(R.id.goodsName);
            orderNo = itemView.findViewById(R.id.orderNo);
            copyButton = itemView.findViewById(R.id.copyBtn);
        }
    }
}

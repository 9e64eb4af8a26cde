/*
 * Inflates one coupon_code_item per YzCouponCodeModel and shows its code. Copy-button taps go to
 * OnCouponCopyListener with the row position and the code text.
 */
package com.rennolix.tjp.yunzhong.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponCodeModel;

import java.util.List;

/**
 * The coupon codes an order delivered, each with a button that copies it.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    public interface OnCouponCopyListener {
        void onCopyClick(int position, String txt);
    }

    private final Context context;
    private final List<YzCouponCodeModel> coupons;
    private final OnCouponCopyListener listener;

    public CouponAdapter(Context context, List<YzCouponCodeModel> coupons, OnCouponCopyListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_code_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.code.setText(coupons.get(position).getCode());
        // Set on each bind, the listener reads the position and the code when tapped, so it
        // reports what the list holds at that moment rather than at bind time.
        holder.copyButton.setOnClickListener(v -> {
            // Without a listener the button does nothing.
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION, which occurs while the row is being removed, drops the tap instead
                // of indexing the list with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onCopyClick(pos, coupons.get(pos).getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return coupons == null ? 0 : coupons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView code;
        final TextView copyButton;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views come from coupon_code_item and are found once per inflated row.
            code = itemView.findViewById(R.id.couponCode);
            copyButton = itemView.findViewById(R.id.copyBtn);
        }
    }
}

/*
 * Shows the skus of one coupon as chips and keeps a single selected index. Each bind marks the
 * chip at that index as selected and disables the chip whose status is 2. A tap only reports the
 * sku to the listener. The mark moves when the caller calls setSelectedPosition, which redraws
 * just the old and the new chip.
 */
package com.rennolix.tjp.adapter.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponSkuModelV3;

import java.util.List;

/**
 * The skus of a coupon as a row of chips; the selected one is marked, a sold-out one (status 2)
 * is greyed.
 */
public class CouponSkuAdapter extends RecyclerView.Adapter<CouponSkuAdapter.ViewHolder> {

    public interface SkuSelectListener {
        void onSkuSelected(int position, BynCouponSkuModelV3 item);
    }

    private final Context context;
    private final List<BynCouponSkuModelV3> skus;
    private final BynCouponModelV3 coupon;
    private final SkuSelectListener listener;
    /**
     * Starts at 0, so the first sku is marked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public CouponSkuAdapter(Context context, List<BynCouponSkuModelV3> skus, BynCouponModelV3 coupon, SkuSelectListener listener) {
        this.context = context;
        this.skus = skus;
        this.coupon = coupon;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows must be rebound, the old one to lose its mark and the new one to gain it.
        // Example: moving from 1 to 3 redraws rows 1 and 3 only.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_sku_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BynCouponSkuModelV3 sku = skus.get(position);
        // A sku without a name shows the coupon's name.
        holder.name.setText(TextUtils.isEmpty(sku.getName()) ? coupon.getName() : sku.getName());
        // Selected and enabled are set on every bind, both ways, so a recycled chip never keeps
        // the state of the sku it showed before.
        holder.name.setSelected(position == selectedPosition);
        holder.name.setEnabled(sku.getStatus() != 2);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // This only reports the choice; the mark moves only when the caller calls
                // setSelectedPosition.
                listener.onSkuSelected(pos, skus.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return skus == null ? 0 : skus.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.skuName);
        }
    }
}

/*
 * Binds a list of coupon models to rows that show each coupon's name and a picture, using the
 * coupon's own logo or, when that is empty, the one brand logo given at construction. The list is
 * held by reference and can be swapped or appended to. A tap reports the row's current position
 * and its model to an optional listener.
 */
package com.rennolix.tjp.adapter.coupon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.coupon.v3.BynCouponModelV3;

import java.util.List;

/**
 * The coupons of one brand: logo (the brand logo when the coupon has none) and name.
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

    public interface CouponItemClickListener {
        void itemCallback(int position, BynCouponModelV3 item);
    }

    private final Context context;
    /**
     * Held by reference, not copied, so addCoupon also grows the caller's list and setCoupons
     * swaps it out; a null list shows zero rows.
     */
    private List<BynCouponModelV3> coupons;
    private final String brandLogo;
    private final CouponItemClickListener listener;

    public CouponListAdapter(Context context, List<BynCouponModelV3> coupons, String brandLogo, CouponItemClickListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.brandLogo = brandLogo;
        this.listener = listener;
    }

    /**
     * Needs a non-null, mutable list, and the new row shows only after the caller notifies the
     * adapter of the change.
     */
    public void addCoupon(BynCouponModelV3 coupon) {
        coupons.add(coupon);
    }

    public void setCoupons(List<BynCouponModelV3> coupons) {
        this.coupons = coupons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BynCouponModelV3 coupon = coupons.get(position);
        holder.name.setText(coupon.getName());
        // Example: a coupon whose logo is null or empty takes brandLogo; if brandLogo is empty
        // too, the else branch below clears the picture.
        String logo = TextUtils.isEmpty(coupon.getLogo()) ? brandLogo : coupon.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            holder.logo.setImageURI(Uri.parse(BynUtils.getImageUrl(logo)));
        } else {
            // Holders are recycled, so without clearing, a row with no logo would keep showing the
            // logo of the coupon it held before.
            holder.logo.setImageURI((Uri) null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, because rows
                // can move after binding; NO_POSITION means the row is being removed or awaits
                // layout, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.itemCallback(pos, coupons.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView logo;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.couponLogo);
            name = itemView.findViewById(R.id.couponName);
        }
    }
}

/*
 * Binds a list of coupon brands to grid cells, each a Fresco logo over the brand name. The list is
 * held by reference rather than copied, so changes the caller makes show after a redraw; a null
 * list reads as zero items. A tap looks up the brand at the holder's current position and passes
 * both to the listener.
 */
package com.rennolix.tjp.adapter.brand;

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
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponBrandModel;

import java.util.List;

/**
 * A grid of coupon brands, each a logo over its name; a tap hands the brand to the listener.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

    public interface BrandClickListener<T> {
        void onBrandClick(int itemPosition, T data);
    }

    private final Context context;
    /**
     * Held as given and may be null, which getItemCount treats as empty.
     */
    private final List<YzCouponBrandModel> brands;
    private final BrandClickListener<YzCouponBrandModel> listener;

    public BrandAdapter(Context context, List<YzCouponBrandModel> brands, BrandClickListener<YzCouponBrandModel> listener) {
        this.context = context;
        this.brands = brands;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_brand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YzCouponBrandModel brand = brands.get(position);
        holder.name.setText(brand.getName());
        // An empty or null logo clears the image with a null Uri, so a recycled cell does not keep
        // the previous brand's logo.
        if (!TextUtils.isEmpty(brand.getLogo())) {
            holder.logo.setImageURI(Uri.parse(brand.getLogo()));
        } else {
            holder.logo.setImageURI((Uri) null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read when tapped, not when bound, so the brand matches the row as it stands now.
                // NO_POSITION means the row is being removed or the data changed before the next
                // layout, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onBrandClick(pos, brands.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView logo;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.brandLogo);
            name = itemView.findViewById(R.id.brandName);
        }
    }
}

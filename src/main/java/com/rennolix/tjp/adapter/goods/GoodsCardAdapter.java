/*
 * Shows goods from the adapter's own copy of the list given to the constructor or to setData, one
 * inflated card per entry. Each bind loads the cover through Glide, fills the price, coupon and
 * commission texts from the goods' amounts, and sets a tap listener that passes the tapped
 * position and goods to the callback.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods cards for a two-column grid (recommendations under a goods detail): image, title, price,
 * coupon and commission. A tap goes to the item callback, which may be null.
 */
public class GoodsCardAdapter extends RecyclerView.Adapter<GoodsCardAdapter.Holder> {
    private final Context context;
    /**
     * The adapter owns this list. setData empties it and copies the given entries in, so later
     * changes to the caller's list do not reach the grid.
     */
    private final List<BynGoodsModelV3> data = new ArrayList<>();
    private final GoodsItemCallback callback;

    public GoodsCardAdapter(Context context, List<BynGoodsModelV3> data, GoodsItemCallback callback) {
        this.context = context;
        this.callback = callback;
        setData(data);
    }

    /**
     * A null list leaves the grid empty rather than failing.
     */
    public void setData(List<BynGoodsModelV3> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the grid
     * shows.
     */
    public List<BynGoodsModelV3> getData() {
        return data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.goods_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        BynGoodsModelV3 goods = data.get(position);
        Glide.with(context).load(BynUtils.getImageUrl(goods.getCover_image())).into(h.image);
        h.title.setText(goods.getTitle());
        h.price.setText("¥" + BynUtils.formatPrice(goods.getDiscount_price()));
        // The coupon tag is shown only for an amount above zero. With 0 it is GONE, although its
        // text is still set on the next line.
        h.coupon.setVisibility(goods.getCoupon_money() > 0 ? View.VISIBLE : View.GONE);
        h.coupon.setText("券" + BynUtils.formatPrice(goods.getCoupon_money()));
        h.commission.setText("赚" + BynUtils.formatPrice(goods.getFl_commission_amount()));
        // The goods is the entry bound here, while the position is read only when the tap happens.
        h.itemView.setOnClickListener(v -> {
            if (callback != null) callback.itemCallback(h.getAdapterPosition(), goods);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, price, coupon, commission;

        Holder(View itemView) {
            super(itemView);
            // Each id must exist in goods_card_item; a missing one leaves the field null, and the
            // next bind fails when it writes to it.
            image = itemView.findViewById(R.id.goodsImg);
            title = itemView.findViewById(R.id.goodsTitle);
            price = itemView.findViewById(R.id.goodsPrice);
            coupon = itemView.findViewById(R.id.goodsCoupon);
            commission = itemView.findViewById(R.id.goodsCommission);
        }
    }
}

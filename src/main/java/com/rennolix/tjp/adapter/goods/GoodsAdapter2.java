/*
 * Binds typed goods models to rows of a single layout and keeps its own copy of the list, which
 * setData refills and addItem extends. Each bind loads the cover through Glide after resolving it
 * with BynUtils.getImageUrl. It also names the platform with BynUtils.getMallName and formats the
 * money amounts with BynUtils.formatPrice. A tap passes the holder's position and the goods model
 * to an optional callback.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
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
 * One-column goods rows (category and platform goods lists): image, title, platform, prices,
 * coupon, commission and sales. A tap goes to the item callback.
 */
public class GoodsAdapter2 extends RecyclerView.Adapter<GoodsAdapter2.Holder> {
    private final Context context;
    /**
     * Filled by copying the caller's list, so the adapter owns its rows; null yields an empty
     * list.
     */
    private final List<BynGoodsModelV3> data = new ArrayList<>();
    private final GoodsItemCallback callback;

    public GoodsAdapter2(Context context, List<BynGoodsModelV3> data, GoodsItemCallback callback) {
        this.context = context;
        this.callback = callback;
        setData(data);
    }

    public void setData(List<BynGoodsModelV3> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Changes only the internal copy, and the row appears after the caller notifies the adapter.
     */
    public void addItem(BynGoodsModelV3 goods) {
        data.add(goods);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.goods_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        BynGoodsModelV3 goods = data.get(position);
        // Loading into the same ImageView lets Glide replace any earlier request made for that
        // recycled row.
        Glide.with(context).load(BynUtils.getImageUrl(goods.getCover_image())).into(h.image);
        h.title.setText(goods.getTitle());
        h.mall.setText(BynUtils.getMallName(goods.getPlatform_id()));
        // The discount price is shown as the main figure, and the list price beside it is struck
        // through.
        h.price.setText("¥" + BynUtils.formatPrice(goods.getDiscount_price()));
        h.originalPrice.setText("¥" + BynUtils.formatPrice(goods.getPrice()));
        // OR-ing keeps the flags already set, and repeating it on a recycled view changes nothing.
        h.originalPrice.setPaintFlags(h.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The coupon label is hidden when the amount is zero or less, though its text is still
        // set.
        h.coupon.setVisibility(goods.getCoupon_money() > 0 ? View.VISIBLE : View.GONE);
        h.coupon.setText("券" + BynUtils.formatPrice(goods.getCoupon_money()));
        h.commission.setText("赚" + BynUtils.formatPrice(goods.getFl_commission_amount()));
        // Monthly sales are appended as they come, with no formatting.
        h.sales.setText("已售" + goods.getMonth_sales());
        h.itemView.setOnClickListener(v -> {
            // The goods object is captured at bind time, while the position is read when the tap
            // happens.
            if (callback != null) callback.itemCallback(h.getAdapterPosition(), goods);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, mall, price, originalPrice, coupon, commission, sales;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.goodsImg);
            title = itemView.findViewById(R.id.goodsTitle);
            mall = itemView.findViewById(R.id.goodsMall);
            price = itemView.findViewById(R.id.goodsPrice);
            originalPrice = itemView.findViewById(R.id.goodsOriginalPrice);
            coupon = itemView.findViewById(R.id.goodsCoupon);
            commission = itemView.findViewById(R.id.goodsCommission);
            sales = itemView.findViewById(R.id.goodsSales);
        }
    }
}

/*
 * Lists flash-sale goods from the adapter's own copy of the given list, which addItem can extend
 * one entry at a time. Each bind loads the cover through Glide, writes the sale price and the
 * former price, strikes the former price through, and passes a tap's position and goods to the
 * listener if one is set.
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
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesGoodsModel;

import java.util.ArrayList;
import java.util.List;

/** Goods of one flash-sale slot: image, title, sale price and former price. */
public class GoodsFlashSalesAdapter extends RecyclerView.Adapter<GoodsFlashSalesAdapter.Holder> {
    private final Context context;
    /**
     * setData fills this list with a copy of the caller's entries, and addItem appends after them.
     */
    private final List<BynFlashSalesGoodsModel> data = new ArrayList<>();
    private final OnItemClickListener listener;

    public GoodsFlashSalesAdapter(Context context, List<BynFlashSalesGoodsModel> data, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        setData(data);
    }

    /**
     * A null list clears the entries and leaves the list empty.
     */
    public void setData(List<BynFlashSalesGoodsModel> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void addItem(BynFlashSalesGoodsModel goods) {
        data.add(goods);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.goods_flash_sales_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        BynFlashSalesGoodsModel goods = data.get(position);
        Glide.with(context).load(BynUtils.getImageUrl(goods.getCover_image())).into(h.image);
        h.title.setText(goods.getTitle());
        h.price.setText("¥" + BynUtils.formatPrice(goods.getDiscount_price()));
        h.originalPrice.setText("¥" + BynUtils.formatPrice(goods.getPrice()));
        // The OR keeps the view's other paint flags. Every row sets the strike, so a recycled row
        // never needs it cleared.
        h.originalPrice.setPaintFlags(h.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        h.itemView.setOnClickListener(v -> {
            // The position is read at tap time, while goods is the entry bound to this row.
            if (listener != null) listener.onItemClick(h.getAdapterPosition(), goods);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Its only method has an empty default body, so an implementation need not override it, and
     * taps then do nothing.
     */
    public interface OnItemClickListener {
        default void onItemClick(int position, BynFlashSalesGoodsModel goods) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, price, originalPrice;

        Holder(View itemView) {
            super(itemView);
            // These ids must be present in goods_flash_sales_item; a missing one leaves a null
            // field that fails on bind.
            image = itemView.findViewById(R.id.goodsImg);
            title = itemView.findViewById(R.id.goodsTitle);
            price = itemView.findViewById(R.id.goodsPrice);
            originalPrice = itemView.findViewById(R.id.goodsOriginalPrice);
        }
    }
}

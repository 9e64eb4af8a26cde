/*
 * Holds a mixed list and picks each row's type from the item's runtime class. A BynGoodsModelV3
 * becomes a feed card and a Map with an item_id key a grid cell; anything else is drawn as an
 * advert. An item that is not already the model a row needs is converted through Gson on every
 * bind, so parsed objects and raw maps can sit side by side. Both goods layouts bind through
 * GoodsHolder and adverts through AdvertHolder. All taps go to one listener whose methods default
 * to doing nothing.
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
import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.index.IndexGoodsAdvertModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Goods lists of the home index and the community feed. Typed goods (the feed) get a card with the
 * copy-text, copy-tkl and share-image buttons; the home index hands raw JSON items, drawn as grid
 * cells: goods when they carry an item_id, adverts otherwise.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FEED = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_ADVERT = 2;
    /**
     * A single shared Gson instance serves every conversion.
     */
    private static final Gson GSON = new Gson();

    private final Context context;
    /**
     * The adapter's own list: setData copies the caller's items into it, so later changes to the
     * caller's list are not seen, and null leaves it empty.
     */
    private final List<Object> data = new ArrayList<>();
    private final GoodsClickListener listener;

    public GoodsAdapter(Context context, List<?> data, GoodsClickListener listener) {
        this.context = context;
        this.listener = listener;
        setData(data);
    }

    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Changes only the internal copy, and the caller still has to notify the adapter.
     */
    public void addItem(Object item) {
        data.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof BynGoodsModelV3) {
            return TYPE_FEED;
        }
        // Example: a Map holding item_id gives a grid cell, while a Map without it, or any other
        // object, gives an advert. A BynGoodsModelV3 is always a feed card, whatever its fields.
        return item instanceof Map && ((Map<?, ?>) item).containsKey("item_id") ? TYPE_GRID : TYPE_ADVERT;
    }

    private static <T> T convert(Object item, Class<T> type) {
        // An object already of the wanted class is returned as it is. Anything else is turned into
        // a JSON tree and read back as that class, with map keys matched to the model's fields by
        // Gson's naming rules. Example: a home-index map becomes a BynGoodsModelV3 for a grid
        // cell.
        return type.isInstance(item) ? type.cast(item) : GSON.fromJson(GSON.toJsonTree(item), type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ADVERT) {
            return new AdvertHolder(inflater.inflate(R.layout.goods_advert_item, parent, false));
        }
        // Feed and grid rows share GoodsHolder and differ only in the layout that is inflated.
        return new GoodsHolder(inflater.inflate(viewType == TYPE_FEED ? R.layout.goods_feed_item : R.layout.goods_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position);
        // The holder's class, fixed by the view type, decides which model the item is read as.
        if (holder instanceof AdvertHolder) {
            IndexGoodsAdvertModel advert = convert(item, IndexGoodsAdvertModel.class);
            Glide.with(context).load(BynUtils.getImageUrl(advert.getImage())).into(((AdvertHolder) holder).image);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onAdvertClick(holder.getAdapterPosition(), advert);
            });
            return;
        }
        GoodsHolder h = (GoodsHolder) holder;
        BynGoodsModelV3 goods = convert(item, BynGoodsModelV3.class);
        Glide.with(context).load(BynUtils.getImageUrl(goods.getCover_image())).into(h.image);
        h.title.setText(goods.getTitle());
        h.price.setText("¥" + BynUtils.formatPrice(goods.getDiscount_price()));
        h.originalPrice.setText("¥" + BynUtils.formatPrice(goods.getPrice()));
        // OR-ing keeps the flags already set and changes nothing when a recycled view already has
        // the strike-through.
        h.originalPrice.setPaintFlags(h.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The coupon label is hidden when the amount is zero or less, though its text is still
        // set.
        h.coupon.setVisibility(goods.getCoupon_money() > 0 ? View.VISIBLE : View.GONE);
        h.coupon.setText("券" + BynUtils.formatPrice(goods.getCoupon_money()));
        h.commission.setText("赚" + BynUtils.formatPrice(goods.getFl_commission_amount()));
        h.sales.setText("已售" + goods.getMonth_sales());
        h.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onGoodsClick(h.getAdapterPosition(), goods);
        });
        // findViewById returns null for an id missing from the inflated layout, so the three share
        // buttons are wired only when the copy-text button exists; the other two are expected to
        // come with it.
        if (h.copyTextBtn != null) {
            h.copyTextBtn.setOnClickListener(v -> {
                // The button's current label is sent along as the action string.
                if (listener != null) listener.onCopyShareTextClick(h.getAdapterPosition(), goods, h.copyTextBtn.getText().toString());
            });
            h.copyTklBtn.setOnClickListener(v -> {
                if (listener != null) listener.onCopyTklClick(h.getAdapterPosition(), goods);
            });
            h.shareImageBtn.setOnClickListener(v -> {
                if (listener != null) listener.onShareImageClick(h.getAdapterPosition(), goods);
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Taps on the goods lists; each screen overrides what it offers. */
    public interface GoodsClickListener {
        default void onGoodsClick(int position, BynGoodsModelV3 goods) {}

        default void onAdvertClick(int position, IndexGoodsAdvertModel advert) {}

        default void onCopyShareTextClick(int position, BynGoodsModelV3 goods, String action) {}

        default void onCopyTklClick(int position, BynGoodsModelV3 goods) {}

        default void onShareImageClick(int position, BynGoodsModelV3 goods) {}
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, price, originalPrice, coupon, commission, sales;
        final TextView copyTextBtn, copyTklBtn, shareImageBtn;

        GoodsHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.goodsImg);
            title = itemView.findViewById(R.id.goodsTitle);
            price = itemView.findViewById(R.id.goodsPrice);
            originalPrice = itemView.findViewById(R.id.goodsOriginalPrice);
            coupon = itemView.findViewById(R.id.goodsCoupon);
            commission = itemView.findViewById(R.id.goodsCommission);
            sales = itemView.findViewById(R.id.goodsSales);
            copyTextBtn = itemView.findViewById(R.id.copyShareTextBtn);
            copyTklBtn = itemView.findViewById(R.id.copyTklBtn);
            shareImageBtn = itemView.findViewById(R.id.shareImageBtn);
        }
    }

    static class AdvertHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        AdvertHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.advertImg);
        }
    }
}

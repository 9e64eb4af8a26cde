/*
 * Base of the home index sections: a RecyclerView whose column count and item layout come from the
 * subclass constructor. It is fed by setData, which converts each raw JSON object into an
 * IndexGoodsAdvertModel in the items list that the adapter reads. A tap looks up the item at its
 * current adapter position and hands its title, login flag and target to the IndexViewCallback.
 */
package com.rennolix.tjp.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.index.IndexGoodsAdvertModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home index sections share: a grid of entries (image and title) read from the index
 * JSON, each tap sent to the IndexViewCallback with its target.
 */
abstract class IndexItemsView extends LinearLayout {
    private static final Gson GSON = new Gson();
    protected final RecyclerView recyclerView;
    /**
     * Owned by this view and read by the adapter on each bind. Change it only through setData, or
     * follow any change with a notify call so the adapter does not read stale positions.
     */
    protected final List<IndexGoodsAdvertModel> items = new ArrayList<>();
    private IndexViewCallback indexViewCallback;

    IndexItemsView(Context context, AttributeSet attrs, int columns, int itemLayout) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        // Turns off nested scrolling, so scroll gestures on the grid are not dispatched to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(itemLayout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                IndexGoodsAdvertModel item = items.get(position);
                // Every item layout needs an itemImg view; itemTitle is optional, and binding
                // skips it when the layout has none.
                ImageView image = holder.itemView.findViewById(R.id.itemImg);
                TextView title = holder.itemView.findViewById(R.id.itemTitle);
                // Image addresses go through BynUtils.getImageUrl before Glide loads them into the
                // view.
                Glide.with(getContext()).load(BynUtils.getImageUrl(item.getImage())).into(image);
                if (title != null) title.setText(item.getTitle());
                // The position is read at tap time, not captured at bind, so it follows later
                // changes to the list; a holder no longer in the list gives -1, which onItemClick
                // drops.
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setIndexViewCallback(IndexViewCallback indexViewCallback) {
        this.indexViewCallback = indexViewCallback;
    }

    /** The section's entries, as the index JSON gives them. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setData(List<Object> data) {
        items.clear();
        for (Object o : data) {
            items.add(GSON.fromJson(GSON.toJsonTree(o), IndexGoodsAdvertModel.class));
        }
        // A full rebind, since the list may change length and content at once.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    protected void onItemClick(int position) {
        // A missing callback or an out-of-range position makes a tap do nothing.
        if (indexViewCallback != null && position >= 0 && position < items.size()) {
            IndexGoodsAdvertModel item = items.get(position);
            indexViewCallback.openTarget(position, item.getTitle(), item.getNeed_login(), item.getTarget_type(), item.getTarget());
        }
    }
}

/*
 * Lists top-level categories as rows and highlights one. The selected row gets red text, a visible
 * indicator and a white background; the others get dark grey text and a light grey background. The
 * selection lives in selectedPosition and starts at 0. A tap does not change it; the tap only
 * reports the position and category to the listener, so moving the highlight needs a
 * setSelectedPosition call.
 */
package com.rennolix.tjp.adapter.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Left pane of the category page: one row per top-level category, the selected one highlighted.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Context context;
    private final List<BynCategoryModelV3> data;
    private final OnCategorySelectedListener listener;
    /**
     * Index into data; 0 highlights the first row until told otherwise.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(Context context, List<BynCategoryModelV3> data, OnCategorySelectedListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /** Marks the row and redraws the list. */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        // Setting the position that is already selected skips the full redraw.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.category_parent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BynCategoryModelV3 category = data.get(position);
        boolean selected = position == selectedPosition;
        holder.name.setText(category.getName());
        holder.name.setTextColor(selected ? Color.parseColor("#D53F35") : Color.parseColor("#333333"));
        // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected rows
        // keep the same layout.
        holder.indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // The position is read when tapped; NO_POSITION, during a removal or before layout,
            // drops the tap.
            if (listener != null && p != RecyclerView.NO_POSITION) {
                listener.onCategorySelected(p, data.get(p));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnCategorySelectedListener {
        default void onCategorySelected(int position, BynCategoryModelV3 category) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View indicator;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.categoryName);
            indicator = itemView.findViewById(R.id.categoryIndicator);
        }
    }
}

/*
 * Shows a flat list of child category names, arranged by the layout manager its host sets, such as
 * the three-column grid in GoodsCategoryAdapter. The list is held by reference and may be null,
 * which counts as no items. setData swaps the list without notifying, so a redraw is up to the
 * caller. A tap looks up the child at the holder's current position and hands it to the callback
 * with that position.
 */
package com.rennolix.tjp.adapter.category;

import android.content.Context;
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
 * Grid of child categories (list header of a category's goods, and each section of the category
 * page). A tap hands the child to the callback.
 */
public class CategoryBannerAdapter extends RecyclerView.Adapter<CategoryBannerAdapter.Holder> {
    private final Context context;
    /**
     * Shared with the caller, not copied; not final so setData can replace it.
     */
    private List<BynCategoryModelV3> data;
    private final CategoryBannerCallback callback;

    public CategoryBannerAdapter(Context context, List<BynCategoryModelV3> data, CategoryBannerCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    public void setData(List<BynCategoryModelV3> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.category_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped, so it matches the current list. NO_POSITION,
            // during a removal or before layout, drops the tap.
            int p = holder.getAdapterPosition();
            if (callback != null && p != RecyclerView.NO_POSITION) {
                callback.onCategoryClick(p, data.get(p));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface CategoryBannerCallback {
        /**
         * An implementation that does not override this ignores taps.
         */
        default void onCategoryClick(int position, BynCategoryModelV3 category) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.categoryName);
        }
    }
}

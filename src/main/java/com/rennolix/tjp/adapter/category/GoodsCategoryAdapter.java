/*
 * Builds the right pane as one section per top-level category, in the same order as data. A
 * section's adapter position therefore equals its category's index in the left list. Each section
 * shows the category name over a nested three-column grid, which a new CategoryBannerAdapter fills
 * with the category's children. All the child grids share the one callback given here.
 */
package com.rennolix.tjp.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;

import java.util.List;

/**
 * Right pane of the category page: one section per top-level category, in list order (the left
 * pane syncs by position), holding a grid of its children.
 */
public class GoodsCategoryAdapter extends RecyclerView.Adapter<GoodsCategoryAdapter.Holder> {
    private final Context context;
    private final List<BynCategoryModelV3> data;
    private final CategoryBannerAdapter.CategoryBannerCallback callback;

    public GoodsCategoryAdapter(Context context, List<BynCategoryModelV3> data, CategoryBannerAdapter.CategoryBannerCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.category_section_item, parent, false));
        // Set once when the holder is created; binding replaces only the adapter, so recycled
        // sections keep this three-column grid.
        holder.children.setLayoutManager(new GridLayoutManager(context, 3));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BynCategoryModelV3 category = data.get(position);
        holder.title.setText(category.getName());
        // A new adapter on each bind, because a recycled holder may have shown another category.
        // Null children give an empty grid through CategoryBannerAdapter's null check.
        holder.children.setAdapter(new CategoryBannerAdapter(context, category.getChildren(), callback));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView children;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sectionTitle);
            children = itemView.findViewById(R.id.childRecyclerView);
        }
    }
}

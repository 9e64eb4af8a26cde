/*
 * Shows academy categories, each a title bar above a nested vertical list of that category's
 * essays. At this level only the title is clickable, and it reports the category at the holder's
 * current position to categoryListener. Essay taps go to essayListener through a new
 * EssayItemAdapter built on each bind. The list is held by reference: addData appends to it and
 * setData swaps it, and neither notifies the view.
 */
package com.rennolix.tjp.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.essay.EssayCategoryModel;

import java.util.List;

/**
 * Academy categories: a title bar (a tap opens the category) above the category's essays.
 */
public class EssayCategoryAdapter extends RecyclerView.Adapter<EssayCategoryAdapter.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, EssayCategoryModel dto);
    }

    private final Context context;
    /**
     * Not final because setData replaces it; a null list counts as empty.
     */
    private List<EssayCategoryModel> data;
    private final OnCategoryClickListener categoryListener;
    private final EssayItemAdapter.OnEssayClickListener essayListener;

    public EssayCategoryAdapter(Context context, List<EssayCategoryModel> data, OnCategoryClickListener categoryListener,
                                EssayItemAdapter.OnEssayClickListener essayListener) {
        this.context = context;
        this.data = data;
        this.categoryListener = categoryListener;
        this.essayListener = essayListener;
    }

    /**
     * Appends to the list given earlier, which must be non-null and mutable.
     */
    public void addData(EssayCategoryModel item) {
        data.add(item);
    }

    public void setData(List<EssayCategoryModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.essay_category_item, parent, false));
        // Set once per holder; each bind swaps only the nested adapter.
        holder.essays.setLayoutManager(new LinearLayoutManager(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EssayCategoryModel category = data.get(position);
        holder.title.setText(category.getTitle());
        // Only the title is wired at this level; taps on the essay list go to the nested adapter.
        holder.title.setOnClickListener(v -> {
            if (categoryListener != null) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION, during a removal or before layout, drops the tap rather than
                // indexing with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                categoryListener.onCategoryClick(pos, data.get(pos));
            }
        });
        // Rebuilt on every bind, because a recycled holder may have shown another category. One
        // essay listener serves all categories, and the positions it receives count within this
        // category's content only.
        holder.essays.setAdapter(new EssayItemAdapter(context, category.getContent(), essayListener));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView essays;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.categoryTitle);
            essays = itemView.findViewById(R.id.essayRecyclerView);
        }
    }
}

/*
 * Rows are built in code rather than inflated. Each bind fills the title, paints a fresh white
 * background from the current shape and radius, and gives the inner grid a new
 * CategoryChildAdapter over the category's children. Taps in every inner grid reach the one
 * OnChildClickListener.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

/**
 * Right-hand list of the category screen: one row per category, its title above a four-column
 * grid of its children. Shape 2 draws the row as an oval, any other value as a rectangle with the
 * given corner radius.
 */
public class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.Holder> {
    private final Context context;
    private List<YzCategoriesModel> data;
    private final ChildCategoryListener.OnChildClickListener listener;
    /**
     * In pixels, as GradientDrawable takes it; 0 by default, which gives square corners.
     */
    private int radius;
    /**
     * 0 by default, which draws a rectangle.
     */
    private int shape;

    public ChildCategoryAdapter(Context context, List<YzCategoriesModel> data, ChildCategoryListener.OnChildClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * None of these setters redraws; a new list, radius or shape shows only on rows bound
     * afterwards.
     */
    public void setData(List<YzCategoriesModel> data) {
        this.data = data;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        RecyclerView grid = new RecyclerView(context);
        // Set once per holder, since the grid view is reused along with its row.
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        row.addView(title);
        row.addView(grid);
        return new Holder(row, title, grid);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        YzCategoriesModel model = data.get(position);
        holder.title.setText(model.getTitle());
        // A new drawable on each bind, so no two rows share one; the corner radius has no effect
        // when the shape is OVAL.
        GradientDrawable background = new GradientDrawable();
        background.setShape(shape == 2 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        background.setCornerRadius(radius);
        background.setColor(Color.WHITE);
        holder.itemView.setBackground(background);
        // A new child adapter on each bind replaces whatever the recycled row showed, and a null
        // child list gives an empty grid because ChoiceAdapter counts null as zero items. The
        // lambda forwards the child's index within its own grid.
        holder.grid.setAdapter(new CategoryChildAdapter(context, model.getChild(),
                (childPosition, child) -> listener.onChildClick(childPosition, child)));
    }

    @Override
    public int getItemCount() {
        // Null data shows no rows.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView grid;

        Holder(@NonNull LinearLayout itemView, TextView title, RecyclerView grid) {
            super(itemView);
            this.title = title;
            this.grid = grid;
        }
    }
}

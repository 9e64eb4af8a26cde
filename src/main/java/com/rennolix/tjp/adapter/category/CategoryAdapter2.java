/*
 * Draws a horizontal strip of category tabs whose text colour and underline follow
 * selectedPosition. setSelectedPosition and setData only store their value and ask for no redraw,
 * so the caller must notify the adapter afterwards. Taps report to the callback without changing
 * the selection. Tab colours start as dark grey and red, and setTabColor and setTabActiveColor
 * replace them with strings that Color.parseColor accepts, such as "#D53F35"; a malformed string
 * throws IllegalArgumentException.
 */
package com.rennolix.tjp.adapter.category;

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
 * Horizontal category strip (home top strip, decorated top menu). The caller marks the selection
 * and redraws; tab colours are "#RRGGBB" strings.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.Holder> {
    private final Context context;
    /**
     * Not final, because setData swaps in a new list by reference; a null list counts as empty.
     */
    private List<BynCategoryModelV3> data;
    private final CategoryItemCallback callback;
    private int selectedPosition = 0;
    private int tabColor = Color.parseColor("#333333");
    /**
     * Used both for the selected tab's text and for every tab's underline.
     */
    private int tabActiveColor = Color.parseColor("#D53F35");

    public CategoryAdapter2(Context context, List<BynCategoryModelV3> data, CategoryItemCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    public void setData(List<BynCategoryModelV3> data) {
        this.data = data;
    }

    /**
     * Only stores the index; tabs already drawn keep their old highlight until the adapter is
     * notified.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Parsed once here and applied at the next bind, not to tabs already on screen.
     */
    public void setTabColor(String color) {
        tabColor = Color.parseColor(color);
    }

    public void setTabActiveColor(String color) {
        tabActiveColor = Color.parseColor(color);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.category_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.name.setText(data.get(position).getName());
        holder.name.setTextColor(selected ? tabActiveColor : tabColor);
        // The underline always takes the active colour; only its visibility marks the selection.
        holder.line.setBackgroundColor(tabActiveColor);
        holder.line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (callback != null && p != RecyclerView.NO_POSITION) {
                callback.itemCallback(p, data.get(p));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface CategoryItemCallback {
        default void itemCallback(int position, BynCategoryModelV3 category) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View line;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.categoryName);
            line = itemView.findViewById(R.id.categoryIndicator);
        }
    }
}

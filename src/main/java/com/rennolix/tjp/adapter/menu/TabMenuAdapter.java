/*
 * Lays out one cell per tab, each taking an equal share of the bar's width, and keeps the selected
 * index in the adapter. Binding picks a look for the selected cell or for the others: an icon (a
 * resource id first, else a URL loaded by Glide), a text colour parsed from the tab or a fallback
 * resource colour, and, when the tab turns colours on, a top-to-bottom gradient. A tap reports the
 * position and the tab to the listener, and setSelectedPosition redraws only the old and new
 * cells.
 */
package com.rennolix.tjp.adapter.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.model.TabMenuModel;

import java.util.List;

/**
 * The bottom tab bar: one cell per tab, the selected one with its selected icon and colours.
 */
public class TabMenuAdapter extends RecyclerView.Adapter<TabMenuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        default void onItemClick(int position, TabMenuModel tabMenuModel) {
        }
    }

    private final Context context;
    private List<TabMenuModel> data;
    private final OnItemClickListener listener;
    /**
     * Starts at 0, so the first tab is drawn selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public TabMenuAdapter(Context context, List<TabMenuModel> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<TabMenuModel> data) {
        this.data = data;
    }

    /**
     * Both the old and the new cell are redrawn, so one loses the selected look and the other
     * gains it. If the two positions are equal, that cell is simply redrawn twice.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_view, parent, false);
        // The cells share the bar's width equally.
        int width = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px bar with 5 tabs gives cells 216 px wide. Math.max keeps an empty list
        // from dividing by zero. The width is fixed when the cell is created.
        view.getLayoutParams().width = width / Math.max(getItemCount(), 1);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TabMenuModel tab = data.get(position);
        boolean selected = position == selectedPosition;
        holder.name.setText(tab.getName());
        int icon = selected ? tab.getSelIcon() : tab.getIcon();
        String imageUrl = selected ? tab.getSelectImageUrl() : tab.getDefaultImageUrl();
        // A resource id of 0 means no resource, so the URL is used only then, and only if it is
        // not empty.
        if (icon != 0) {
            holder.icon.setImageResource(icon);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(holder.icon);
        }
        String color = selected ? tab.getSelectColor() : tab.getDefaultColor();
        // A colour string that cannot be parsed keeps the label's current colour. An empty one
        // uses the app's tab colours instead.
        if (!TextUtils.isEmpty(color)) {
            holder.name.setTextColor(parseColor(color, holder.name.getCurrentTextColor()));
        } else {
            holder.name.setTextColor(context.getResources().getColor(selected ? R.color.tab_select_text : R.color.tab_default_text));
        }
        // Without isColorOpen the cell's background is left as it is; a colour that fails to parse
        // becomes transparent in the gradient.
        if (tab.isColorOpen()) {
            int top = parseColor(selected ? tab.getSelectTopColor() : tab.getDefaultTopColor(), Color.TRANSPARENT);
            int bottom = parseColor(selected ? tab.getSelectBottomColor() : tab.getDefaultBottomColor(), Color.TRANSPARENT);
            holder.itemView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, bottom}));
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The holder has no position while its row is being removed or is not yet laid
                // out, and this check avoids reading data at index -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
            }
        });
    }

    /**
     * Returns the fallback on any parse failure, such as a null or malformed string; "#FF5500"
     * parses, an unknown name does not.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menuIcon);
            name = itemView.findViewById(R.id.menuName);
        }
    }
}

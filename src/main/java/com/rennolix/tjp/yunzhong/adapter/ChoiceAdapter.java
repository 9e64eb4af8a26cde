/*
 * Builds each cell as a bare centred TextView and colours it from two hooks. isSelected by default
 * compares against the single selectedPosition, and isEnabled by default allows every item.
 * Subclasses supply the label and receive taps, and a disabled item never reaches onItemClick.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shared base of the picker lists: one text cell per item, the selected cells highlighted,
 * disabled cells greyed and not clickable.
 */
public abstract class ChoiceAdapter<T> extends RecyclerView.Adapter<ChoiceAdapter.Holder> {
    protected final Context context;
    protected List<T> data;
    /**
     * -1 means no cell is highlighted.
     */
    protected int selectedPosition = -1;

    protected ChoiceAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** Replaces the items; the selection is cleared. */
    public void setData(List<T> data) {
        // Only swaps the list; nothing redraws until a notify call follows.
        this.data = data;
        this.selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected abstract String getLabel(T item);

    protected abstract void onItemClick(int position, T item);

    protected boolean isSelected(int position) {
        return position == selectedPosition;
    }

    protected boolean isEnabled(T item) {
        return true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 10dp in pixels: at density 2.0 this is 20.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = data.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(getLabel(item));
        boolean enabled = isEnabled(item);
        boolean selected = isSelected(position);
        textView.setEnabled(enabled);
        // Disabled takes precedence over selected for the text colour, so a disabled selected cell
        // shows light grey on the red background.
        textView.setTextColor(!enabled ? Color.LTGRAY : selected ? Color.WHITE : Color.DKGRAY);
        textView.setBackgroundColor(selected ? Color.rgb(0xD5, 0x3F, 0x35) : Color.TRANSPARENT);
        textView.setOnClickListener(v -> {
            // Read at click time rather than captured at bind, since the row may have moved since
            // then; NO_POSITION while the item is being removed ends the click.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Checked again on click because isEnabled can depend on the current time, as the date
            // grid's does.
            if (isEnabled(data.get(pos))) {
                onItemClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}

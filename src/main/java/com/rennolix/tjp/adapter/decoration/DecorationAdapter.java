/*
 * Shows each string of a given list as a plain TextView row that is built in code rather than
 * inflated. A tap on a row passes its index and string to an optional listener. The listener's one
 * method does nothing by default, so a caller overrides it only when it needs the tap.
 */
package com.rennolix.tjp.adapter.decoration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of text under a page header; the decorated and mine pages pass an empty list and carry
 * their content in the header.
 */
public class DecorationAdapter extends RecyclerView.Adapter<DecorationAdapter.ViewHolder> {
    private final Context context;
    private final List<String> list;
    private final ItemClickListener listener;

    public interface ItemClickListener {
        default void onItemClick(int position, String item) {
        }
    }

    public DecorationAdapter(Context context, List<String> list, ItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The new TextView is itself the row view, so the holder keeps the same object as both
        // itemView and text.
        return new ViewHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The index is read once at bind time and captured by the click handler, so a tap reports
        // the index the row had when it was last bound.
        final int index = holder.getAdapterPosition();
        holder.text.setText(list.get(index));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(index, list.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives zero rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

/*
 * Lists the titles of one category's essays from a list held by reference; a null list counts as
 * empty. A tap looks up the essay at the holder's current position and passes both to the
 * listener. Each category gets its own adapter, so positions count within that category only.
 */
package com.rennolix.tjp.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.essay.EssayModel;

import java.util.List;

/**
 * The essays inside one academy category; a tap hands the essay to the listener.
 */
public class EssayItemAdapter extends RecyclerView.Adapter<EssayItemAdapter.ViewHolder> {

    public interface OnEssayClickListener {
        void onEssayClick(int position, EssayModel model);
    }

    private final Context context;
    private final List<EssayModel> essays;
    private final OnEssayClickListener listener;

    public EssayItemAdapter(Context context, List<EssayModel> essays, OnEssayClickListener listener) {
        this.context = context;
        this.essays = essays;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.essay_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the title is shown in the row.
        holder.title.setText(essays.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when tapped, so it matches the current list. NO_POSITION,
                // during a removal or before layout, drops the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onEssayClick(pos, essays.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return essays == null ? 0 : essays.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.essayTitle);
        }
    }
}

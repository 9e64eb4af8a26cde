/*
 * Fills a RecyclerView with one text row per string in the award list. Rows are inflated from
 * R.layout.watch_award_item and bound by setting the string at that position into the row's
 * awardName view.
 */
package com.rennolix.tjp.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;

import java.util.List;

/**
 * The items of a member award, one line each.
 */
public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.ViewHolder> {
    private final Context context;
    /**
     * May be null, which shows zero rows; setData replaces it.
     */
    private List<String> awardList;

    public AwardAdapter(Context context, List<String> awardList, Object listener) {
        this.context = context;
        this.awardList = awardList;
    }

    /**
     * Only swaps the reference; the list redraws once the caller notifies the adapter.
     */
    public void setData(List<String> awardList) {
        this.awardList = awardList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_award_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameView.setText(awardList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return awardList == null ? 0 : awardList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.awardName);
        }
    }
}

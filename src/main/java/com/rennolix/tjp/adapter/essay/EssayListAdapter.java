/*
 * Binds essay models to rows that show a picture and a title. The list is held by reference and
 * can be swapped or appended to. A tap passes the row's current position and its essay to an
 * optional listener.
 */
package com.rennolix.tjp.adapter.essay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.essay.EssayModel;

import java.util.List;

/**
 * The essays of one category, each with its picture and title.
 */
public class EssayListAdapter extends RecyclerView.Adapter<EssayListAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int pos, EssayModel data);
    }

    private final Context context;
    /**
     * Shared with the caller rather than copied; null shows no rows.
     */
    private List<EssayModel> data;
    private final ItemClickListener listener;

    public EssayListAdapter(Context context, List<EssayModel> data, ItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Appends to that shared list, which must be non-null and mutable; the row appears after the
     * caller notifies the adapter.
     */
    public void addItem(EssayModel item) {
        data.add(item);
    }

    public void setData(List<EssayModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.essay_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EssayModel essay = data.get(position);
        holder.title.setText(essay.getTitle());
        if (!TextUtils.isEmpty(essay.getImgUrl())) {
            // The image address is parsed as given, while the coupon logos go through
            // BynUtils.getImageUrl first.
            holder.image.setImageURI(Uri.parse(essay.getImgUrl()));
        } else {
            // Clears the picture left over from the recycled row when this essay has none.
            holder.image.setImageURI((Uri) null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read at tap time because the row may have moved since binding; NO_POSITION
                // during removal drops the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.essayImage);
            title = itemView.findViewById(R.id.essayTitle);
        }
    }
}

/*
 * Shows album rows, each a cover image loaded through Glide above a title, from a list the adapter
 * owns. The constructor fills the list, setData replaces it and addItem extends it. A row tap
 * reports the holder's current position and the bound album to an optional listener.
 */
package com.rennolix.tjp.adapter.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynAlbumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Album rows: cover and title. A tap goes to the album listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list never reach the rows.
     */
    private final List<BynAlbumModel> data = new ArrayList<>();
    private final AlbumClickListener listener;

    public AlbumAdapter(Context context, List<BynAlbumModel> data, AlbumClickListener listener) {
        this.context = context;
        this.listener = listener;
        setData(data);
    }

    /**
     * Clears first, so a null list leaves the adapter empty. No change is announced to the view
     * here.
     */
    public void setData(List<BynAlbumModel> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void addItem(BynAlbumModel album) {
        data.add(album);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        BynAlbumModel album = data.get(position);
        // The cover field is turned into a loadable address by BynUtils.getImageUrl rather than
        // loaded as it stands.
        Glide.with(context).load(BynUtils.getImageUrl(album.getCover())).into(h.cover);
        h.title.setText(album.getTitle());
        // The listener may be null; taps then do nothing.
        h.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onAlbumClick(h.getAdapterPosition(), album);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface AlbumClickListener {
        /**
         * The body does nothing, so an implementation that does not override it ignores taps.
         */
        default void onAlbumClick(int position, BynAlbumModel album) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.albumCover);
            title = itemView.findViewById(R.id.albumTitle);
        }
    }
}

/*
 * Shows one image per entry of the URL list. Each URL is passed through BynUtils.getImageUrl and
 * loaded with Glide, and a tap hands the position and that resolved URL to the save callback.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.List;

/** The goods detail's image list, full width; a tap asks to save that image. */
public class GoodsImageAdapter extends RecyclerView.Adapter<GoodsImageAdapter.Holder> {
    private final Context context;
    /**
     * The list is held as given, not copied, so edits to the caller's list change the count and
     * the images.
     */
    private final List<String> urls;
    private final SaveCallback callback;

    public GoodsImageAdapter(Context context, List<String> urls, SaveCallback callback) {
        this.context = context;
        this.urls = urls;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.goods_image_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        String url = BynUtils.getImageUrl(urls.get(position));
        Glide.with(context).load(url).into(h.image);
        h.itemView.setOnClickListener(v -> {
            // The callback gets the URL as resolved above, not the raw list entry. With no
            // callback a tap does nothing.
            if (callback != null) callback.onSave(h.getAdapterPosition(), url);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the list just stays empty.
        return urls == null ? 0 : urls.size();
    }

    public interface SaveCallback {
        default void onSave(int position, String url) {}
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImg);
        }
    }
}

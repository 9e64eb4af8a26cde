/*
 * Shows share images as square tiles sized so three fit across the screen, each with a type label
 * and a check mark kept by position in checkedStates. A non-empty header URL is put at the front
 * of the list and labelled 二维码海报, the others 商品图. Taps only reach the listener; callers flip tiles
 * with toggleChecked, set all, count states, and read the state map or a URL by position, where 0
 * is the header when there is one.
 */
package com.rennolix.tjp.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表适配器
 */
public class ShareImageAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected DisplayMetrics displayMetrics;
    protected float itemWidth;
    private List<String> urls;
    private OnItemClickListener listener;

    private int selectedIndex = -1;
    private boolean hasHeader = false;
    private Map<Integer, Boolean> checkedStates = new HashMap();

    public ShareImageAdapter(Context context, List<String> urls, String header, OnItemClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;

        displayMetrics = context.getResources().getDisplayMetrics();
        computeItemWidth();

        // A non-empty header goes into the caller's own list at index 0, so that list grows by one
        // and must accept adds; setAllChecked, called after this, gives the header a state as
        // well.
        if (!TextUtils.isEmpty(header)) {
            hasHeader = true;
            this.urls.add(0, header);
        }

        // 全部不选
        setAllChecked(false);
    }

    public void computeItemWidth() {
        // Three tiles share the width left after four 15dp gaps. Example: 1080 px wide at density
        // 3 gives dpToPx 45, so (1080 − 180) / 3 = 300 px per tile.
        itemWidth = (displayMetrics.widthPixels - dpToPx(context, 15) * 4f) / 3f;
    }

    /** 全选或全部不选 */
    public void setAllChecked(boolean checked) {
        // Covers indexes 0 to size − 1 as they are now and does not redraw, so callers must notify
        // the adapter to show the change.
        for (int i = 0; i < urls.size(); i++) {
            checkedStates.put(i, checked);
        }
    }

    /** 切换选中状态 */
    public void toggleChecked(int position) {
        // position must already have a state, or unboxing the null from get throws
        // NullPointerException.
        checkedStates.put(position, !checkedStates.get(position));
        this.notifyDataSetChanged();
    }

    /** 获取选中的个数 */
    public int countChecked(boolean checked) {
        // Counts entries equal to checked, header included, so countChecked(false) gives the
        // unselected tiles.
        int count = 0;
        for (Boolean state : checkedStates.values()) {
            if (state == checked) {
                count++;
            }
        }

        return count;
    }

    /** 获取选择状态 */
    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /** 获取分享图 */
    public String getUrl(int position) {
        return urls.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.share_img_item, parent, false);
        SimpleDraweeView imageView = view.findViewById(R.id.itemImg);
        // The image is a square of itemWidth px truncated to int; the tile is as wide and wraps
        // its height.
        imageView.setLayoutParams(new ConstraintLayout.LayoutParams((int) itemWidth, (int) itemWidth));

        ConstraintLayout constraintLayout = view.findViewById(R.id.itemView);
        constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams((int) itemWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        return new ImageViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        viewHolder.image.setImageURI(BynUtils.getImageUrl(urls.get(position)));
        if (hasHeader && position == 0) {
            viewHolder.label.setText("二维码海报");
        } else {
            viewHolder.label.setText("商品图");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, urls.get(position));
                }
            }
        });

        // Needs a state for each bound position, which exists only for items present when
        // setAllChecked last ran.
        if (checkedStates.get(position)) {
            viewHolder.checkIcon.setImageResource(R.drawable.icon_select_yes);
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.icon_select_no);
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /** 事件监听 */
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView label;
        public ImageView checkIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImg);
            label = itemView.findViewById(R.id.itemTypeName);
            checkIcon = itemView.findViewById(R.id.itemCheckIcon);
        }
    }



    /**
     * Rounds to the nearest pixel for positive values: 15 dp at density 2.75 gives 41.25 + 0.5 =
     * 41.75, cast to 41.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;//获取当前屏幕密度
        return (int) (dpValue * scale + 0.5f);
    }
}

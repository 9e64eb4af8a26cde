/*
 * Fills one grid cell with a video's cover, title, author and like count. The cover is sized from
 * the width of the GridLayoutManager given to setLayoutManager, so that setter must run before
 * bind, as ResultFragment's factory arranges.
 */
package cn.jiguang.junion.ui.search.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.jiguang.junion.data.model.VideoItem;
import cn.jiguang.junion.image.ImageLoader;
import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemViewHolder;
import cn.jiguang.junion.common.util.NumberFormatter;

import java.util.List;

public class ResultViewHolder extends ItemViewHolder<VideoItem> {
    private TextView titleView;
    private ImageView coverView;
    private ImageView playIcon;
    private ViewGroup contentLayout;
    private RelativeLayout headLayout;
    private TextView cpNameView;
    private TextView likeCountView;

    private ImageView headIcon;
    private GridLayoutManager gridLayoutManager;

    public ResultViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
    }

    @Override
    protected void initViews() {
       titleView = itemView.findViewById(R.id.title);

       coverView = itemView.findViewById(R.id.cover);
       contentLayout = itemView.findViewById(R.id.layout_content);
       playIcon = itemView.findViewById(R.id.ic_play);

       cpNameView = itemView.findViewById(R.id.cpname);
       likeCountView = itemView.findViewById(R.id.tv_like_count);
       headIcon = itemView.findViewById(R.id.ic_head);

       headLayout = itemView.findViewById(R.id.rl_head);
    }

    @Override
    public void bind(VideoItem data, List<VideoItem> items) {
        // A null item returns at once and leaves the cell showing whatever it was last bound to.
        if (data == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Each cover takes half the grid width and 1.46 times that as its height; a 1080-pixel
        // grid gives 540 by 788, since 788.4 is truncated.
        layoutParams.width = gridLayoutManager.getWidth() / 2;
        layoutParams.height = (int) (layoutParams.width * 1.46);
        coverView.setLayoutParams(layoutParams);

        titleView.setText(data.getTitle());
        ImageLoader.load(coverView, data.getCover());

        if (data.getAuthor() != null) {
            cpNameView.setVisibility(View.VISIBLE);
            cpNameView.setText(data.getAuthor().getName());
            ImageLoader.loadCircle(headIcon, data.getAuthor().getAvatar());
        } else {
            cpNameView.setVisibility(View.GONE);
            headIcon.setImageDrawable(null);
        }

        likeCountView.setText(NumberFormatter.formatCount(data.getLikeCount()));

        // Stores the bound item as a tag on headLayout under the jg_media key, for code that reads
        // it back from that view.
        headLayout.setTag(R.id.jg_media, data);

    }

    public void setLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }
}

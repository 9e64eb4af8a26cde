// Stands in for the content SDK's album picker row: the media title, marked when it is the selected one.
package cn.jiguang.junion.ui.album;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemViewHolder;
import cn.jiguang.junion.data.model.Media;

public class AlbumItemHolder extends ItemViewHolder<Media> {
    private TextView titleView;
    private Media selectedMedia;
    private int style;

    public AlbumItemHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
    }

    public void setSelectedMedia(Media selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    /** Style 2 is the dark panel over the player. */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    protected void initViews() {
        titleView = itemView.findViewById(R.id.text_title);
    }

    @Override
    public void bind(Media data, List<Media> items) {
        titleView.setText(data.getTitle());
        boolean selected = selectedMedia != null && data.getVideoId().equals(selectedMedia.getVideoId());
        titleView.setSelected(selected);
        titleView.setTextColor(itemView.getResources().getColor(selected ? R.color.jg_tab_selected
                : style == 2 ? R.color.jg_text_light : R.color.jg_tab_normal));
    }
}

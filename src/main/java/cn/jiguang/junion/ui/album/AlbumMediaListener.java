/*
 * Callback for album list changes: either a batch inserted at a position, or a newly selected
 * media item.
 */
package cn.jiguang.junion.ui.album;

import cn.jiguang.junion.data.model.Media;

import java.util.List;

public interface AlbumMediaListener {
    void onMediaInserted(int type, List<Media> data, int position, int count);

    void onCurrentChanged(Media data);
}

/*
 * Data side of the album screen. It reads and writes the shared AlbumViewModel and fetches
 * neighbouring album media from ApiClient. A load passes through loadMedia, which takes the album
 * id and position from a boundary item, and then through requestMedia. On success, requestMedia
 * adds the items to the view model, which notifies its listeners; failures reach the presenter as
 * load errors. setViewModel must run first, because several accessors use the view model without a
 * null check.
 */
package cn.jiguang.junion.ui.album;

import cn.jiguang.junion.api.ApiClient;
import cn.jiguang.junion.common.ui.mvp.BaseModel;
import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.data.model.Album;
import cn.jiguang.junion.data.model.Media;
import cn.jiguang.junion.data.model.MediaList;

import java.util.List;

public class AlbumModel extends BaseModel<AlbumPresenter> {
    private AlbumViewModel viewModel;

    public void setViewModel(AlbumViewModel viewModel) {
        this.viewModel = viewModel;
    }


    /**
     * Seeds an empty list with one item. A non-empty list is left unchanged.
     */
    public void addIfListEmpty(Media data) {
        if (viewModel != null) {
            List<Media> videoList = viewModel.getMediaList();
            if (videoList.isEmpty()) {
                videoList.add(data);
            }
        }
    }

    public Media getCurrentMedia() {
        return viewModel.currentMedia;
    }

    /**
     * Writes the field directly, so unlike selectMedia, no listener is told of the change.
     */
    public void setCurrentMedia(Media currentMedia) {
        viewModel.currentMedia = currentMedia;
    }

    public void selectMedia(Media currentMedia) {
        if (viewModel != null) {
            viewModel.setCurrentMedia(currentMedia);
        }
    }


    public void loadPrevious(Media firstMedia) {
        loadMedia(firstMedia, 0);
    }

    public void loadNext(Media lastMedia) {
        loadMedia(lastMedia, 1);
    }


    private void loadMedia(Media data, final int type) {
        // Items without an album are skipped silently, so no error and no callback follow.
        if (data == null || data.getAlbum() == null) {
            return;
        }
        Album album = data.getAlbum();
        // Type 0 comes from loadPrevious and type 1 from loadNext. The offset is the album
        // position stored on the boundary item.
        requestMedia(album.getId(), album.getPosition(), type);
    }

    private void requestMedia(String savedAlbumID, int offset, final int type) {
        ApiClient.requestAlbumMedia(savedAlbumID, offset, type, new Callback<MediaList>() {
            @Override
            public void onSuccess(MediaList nextVideos) {

                // A response with no media list becomes a load error instead of an empty insert.
                if (nextVideos == null || nextVideos.getMediaList() == null) {
                    presenter.onLoadError(new Throwable("Json 格式错误"));
                    return;
                }
                viewModel.addMedia(type, nextVideos.getMediaList());
            }

            @Override
            public void onError(int code, String message, String status) {
                presenter.onLoadError(new Throwable("网络错误，请稍后再试"));
            }
        });
    }

    public List<Media> getMediaList() {
        return viewModel.getMediaList();
    }

    public boolean hasPrevious() {
        return viewModel.hasPrevious;
    }

    public boolean hasNext() {
        return viewModel.hasNext;
    }

    @Override
    public void destroy() {

    }
}

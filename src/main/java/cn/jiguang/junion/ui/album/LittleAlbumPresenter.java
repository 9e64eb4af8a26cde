// Stands in for the content SDK's album player presenter: the started media and the album list, shared with the picker through AlbumViewModel.
package cn.jiguang.junion.ui.album;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import cn.jiguang.junion.common.ui.mvp.BasePresenter;
import cn.jiguang.junion.data.model.Media;

public class LittleAlbumPresenter extends BasePresenter<LittleAlbumActivity, AlbumModel> {
    private Media startMedia;

    @Override
    protected void onAttach() {
        LittleAlbumActivity activity = viewRef.get();
        // Scoped to this activity, so fragments that ask requireActivity() for AlbumViewModel
        // share the list and current media with this presenter.
        AlbumViewModel viewModel = new ViewModelProvider(activity).get(AlbumViewModel.class);
        model.setViewModel(viewModel);
        // When the "data" extra is missing, startMedia is null and nothing is seeded.
        startMedia = (Media) activity.getIntent().getSerializableExtra("data");
        if (startMedia != null) {
            model.addIfListEmpty(startMedia);
            // The view model outlives a configuration change, so a media selected earlier stays
            // current instead of being reset to the launch one.
            if (model.getCurrentMedia() == null) {
                model.setCurrentMedia(startMedia);
            }
        }
    }

    /**
     * This is the launch media and never changes, unlike getCurrentMedia, which follows the
     * selection.
     */
    public Media getStartMedia() {
        return startMedia;
    }

    public Media getCurrentMedia() {
        return model.getCurrentMedia();
    }

    public List<Media> getMediaList() {
        return model.getMediaList();
    }
}

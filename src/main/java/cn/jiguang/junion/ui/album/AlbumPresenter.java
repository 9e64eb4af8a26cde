// Stands in for the content SDK's album picker presenter: pages the album through AlbumModel and the activity-wide AlbumViewModel.
package cn.jiguang.junion.ui.album;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import cn.jiguang.junion.common.ui.mvp.BasePresenter;
import cn.jiguang.junion.data.model.Media;

/**
 * The AlbumViewModel comes from the host activity's ViewModelProvider, so any presenter of that
 * activity asking for AlbumViewModel gets this same instance, and with it the same list and
 * current media.
 */
public class AlbumPresenter extends BasePresenter<AlbumListFragment, AlbumModel> implements AlbumMediaListener {
    private AlbumViewModel viewModel;

    @Override
    protected void onAttach() {
        // viewRef is read directly here, so attach needs the fragment alive with its arguments
        // set.
        AlbumListFragment view = viewRef.get();
        viewModel = new ViewModelProvider(view.requireActivity()).get(AlbumViewModel.class);
        model.setViewModel(viewModel);
        Media media = (Media) view.getArguments().getSerializable("current_media");
        model.addIfListEmpty(media);
        // The current media is seeded only when none is set yet, so a selection already kept in
        // the shared view model survives this attach.
        if (viewModel.currentMedia == null) {
            model.setCurrentMedia(media);
        }
        // Registering this listener lets inserted pages reach onMediaInserted.
        viewModel.addListener(this);
    }

    public int getStyle() {
        return viewRef.get().getArguments().getInt("style");
    }

    public Media getCurrentMedia() {
        return model.getCurrentMedia();
    }

    public void selectMedia(Media media) {
        model.selectMedia(media);
    }

    public void loadPrevious() {
        model.loadPrevious(viewModel.getFirstMedia());
    }

    public void loadNext() {
        model.loadNext(viewModel.getLastMedia());
    }

    public List<Media> getMediaList() {
        return model.getMediaList();
    }

    public int getCurrentPosition() {
        // indexOf gives -1 when the current media is not in the loaded list. Math.max turns that
        // into row 0, so a list that does not yet hold the current media scrolls to its top.
        return Math.max(0, getMediaList().indexOf(getCurrentMedia()));
    }

    public boolean hasPrevious() {
        return model.hasPrevious();
    }

    public boolean hasNext() {
        return model.hasNext();
    }

    /**
     * Load callbacks may arrive off the main thread, so the view work is posted to the UI thread.
     * It is skipped when the fragment has gone by then.
     */
    public void onLoadError(final Throwable error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewRef.get() != null) {
                    viewRef.get().finishRefresh();
                    viewRef.get().showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * The inserted items are not used here. The fragment only needs type, position and count to
     * notify its adapter, then refreshes its loading state.
     */
    @Override
    public void onMediaInserted(final int type, List<Media> data, final int position, final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewRef.get() != null) {
                    viewRef.get().onDataLoaded(type, position, count);
                    viewRef.get().updateRefreshState();
                }
            }
        });
    }

    /**
     * A change of current media needs no work in the picker, so this is left empty.
     */
    @Override
    public void onCurrentChanged(Media data) {
    }
}

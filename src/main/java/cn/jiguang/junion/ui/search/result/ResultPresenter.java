/*
 * Connects ResultFragment and ResultModel: user actions from the fragment go to the model, and
 * each model callback is posted with runOnUiThread before it touches the fragment. A tapped result
 * opens JGLittleVideoActivity with the current keyword, page, full item list and tapped position,
 * so the video page gets the same search state.
 */
package cn.jiguang.junion.ui.search.result;

import cn.jiguang.junion.data.model.VideoItem;
import cn.jiguang.junion.common.ui.mvp.BasePresenter;
import cn.jiguang.junion.ui.little.LittlePageConfig;
import cn.jiguang.junion.ui.little.JGLittleVideoActivity;
import cn.jiguang.junion.ui.little.PageMode;

import java.util.ArrayList;
import java.util.List;

public class ResultPresenter extends BasePresenter<ResultFragment, ResultModel> {
    public void onItemClicked(VideoItem item, final int position) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LittlePageConfig pageConfig = new LittlePageConfig()
                        .setKeyword(getKeyword())
                        .setSource(2)
                        .setPage(model.getPage())
                        .setVideos(getItems())
                        .setPosition(position)
                        .setMode(PageMode.SEARCH)
                        .setVideoId(item.getId());
                // The fragment reference is read when the posted runnable runs, not at the moment
                // of the click.
                JGLittleVideoActivity.start(viewRef.get().getContext(), pageConfig);
            }
        });
    }

    private String getKeyword() {
        return model.getKeyword();
    }

    public void search(String text) {
        // Every search started from this screen uses type 2.
        model.search(text, 2);
    }

    public void refresh() {
        model.reload();
    }

    public void loadMore() {
        model.loadMore();
    }

    public void onNoMoreData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewRef.get().onNoMoreData();
            }
        });
    }

    public void onLoadFailed(String error) {
        // Reports the error through the base onError, then stops the refresh animation on the UI
        // thread.
        onError(error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewRef.get().stopRefreshing();
            }
        });
    }

    public void onResultsLoaded(final List<VideoItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewRef.get().showResults(items);
            }
        });
    }

    public void onMoreLoaded(final List<VideoItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A load-more shows the whole list again and then scrolls down by 200 pixels,
                // while a first load only shows the list.
                viewRef.get().showResults(items);
                viewRef.get().scrollToTop();
            }
        });
    }

    public ArrayList<VideoItem> getItems() {
        return model.getItems();
    }

    public boolean hasMore() {
        return model.hasMore();
    }
}

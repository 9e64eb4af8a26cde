/*
 * Drives a screen that shows the providers the user follows and a paged feed of their videos.
 * Click handling sends header, comment, like and share taps to navigation or to the model, and
 * reports tracking events for some of them. openItem chooses between a detail page and the
 * little-video player. The load callbacks switch to the UI thread, append the incoming data to the
 * model's lists and tell the view which range was inserted. The model's follows, feeds, page and
 * noMore fields are state shared by these callbacks, loadMore, hasMore and reset.
 */
package cn.jiguang.junion.ui.follow;

import android.view.View;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.BasePresenter;
import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.data.entity.FeedListResponse;
import cn.jiguang.junion.data.entity.FollowItem;
import cn.jiguang.junion.data.entity.FollowListResponse;
import cn.jiguang.junion.report.AdEventTracker;
import cn.jiguang.junion.report.event.AdEvent;
import cn.jiguang.junion.ui.cp.CpDetailActivity;
import cn.jiguang.junion.ui.little.JGLittleVideoActivity;
import cn.jiguang.junion.ui.little.LittlePageConfig;
import cn.jiguang.junion.ui.little.VideoSource;
import cn.jiguang.junion.ui.navigation.FeedNavigator;
import cn.jiguang.junion.ui.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenter extends BasePresenter<FollowFragment, FollowModel> {

    @Override
    protected void onStart() {
        super.onStart();
        // Both lists are requested every time the presenter starts, not only the first time.
        model.loadFollows();
        model.loadFeeds();
    }

    /**
     * Returns true when the view id matches one of the four handled controls, even when the header
     * tap has no provider and does nothing; any other id returns false so the caller can handle
     * it.
     */
    public boolean handleClick(View v, int position, FeedItem feedInfo) {
        if (v.getId() == R.id.layout_cp_header) {
            if (feedInfo!=null && feedInfo.getProvider() != null) {
                CpDetailActivity.start(v.getContext(), feedInfo.getProvider(), feedInfo.getProvider().getType());
                AdEventTracker.getInstance().track(AdEvent.CLICK_CP, feedInfo.getProvider().getId(), feedInfo.getVideoId(), 0);
            }
            return true;
        } else if (v.getId() == R.id.rl_comment) {
            FeedNavigator.openDetail(v.getContext(), feedInfo);
            return true;
        } else if (v.getId() == R.id.rl_like) {
            // reports the like state after toggling
            AdEventTracker.getInstance().track(AdEvent.CLICK_LIKE, feedInfo.getProvider().getId(), feedInfo.getVideoId(), (feedInfo.getLikeState() + 1) % 2);
            model.like(feedInfo);
            return true;
        } else if (v.getId() == R.id.ic_share) {
            AdEventTracker.getInstance().track(AdEvent.CLICK_SHARE, feedInfo.getProvider().getId(), feedInfo.getVideoId(), 0);
            FeedNavigator.getInstance().share(v.getContext(), feedInfo);
            return true;
        }
        return false;
    }

    public void openItem(View v, int position, FeedItem item) {
        if (item != null) {
            // Items whose provider type is 1 open the detail page. All other items, including
            // those with no provider, open the little-video player with a one-item list tagged
            // with the KS source.
            if (item.getProvider() != null && item.getProvider().getType() == 1) {
                FeedNavigator.openDetail(v.getContext(), item);
            } else {
                List<FeedItem> feeds = new ArrayList<>();
                feeds.add(item);
                LittlePageConfig pageConfig = new LittlePageConfig()
                        .setSource(VideoSource.KS)
                        .setFeeds(feeds);
                JGLittleVideoActivity.start(v.getContext(), pageConfig);
            }
        }
    }

    public void onFollowsLoaded(final FollowListResponse follows) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (follows == null || follows.getData() == null || follows.getData().list == null || follows.getData().list.isEmpty()) {
                    viewRef.get().showEmpty(true, "您还没有关注任何人");
                } else {
                    viewRef.get().showEmpty(false, "您还没有关注任何人");
                    // The old size is the first inserted index. For example, with 3 follows
                    // already held and 5 arriving, positions 3 to 7 are reported as inserted.
                    int position = model.follows.size();
                    model.follows.addAll(follows.getData().list);
                    viewRef.get().notifyFollowsInserted(position, follows.getData().list.size());
                }
            }
        });
    }

    public void loadMore() {
        model.loadFeeds();
    }

    public boolean hasMore() {
        return !model.noMore;
    }

    public void onPageLoaded(final FeedListResponse page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewRef.get().refreshLayout.finishRefresh();
                if (page == null || page.getData() == null) {
                    viewRef.get().loadMoreFooter.setState(LoadMoreFooter.State.NO_DATA);
                    return;
                }
                // The insertion is reported starting one past the current feed count. With 20
                // feeds held, a new page is reported from position 21.
                int start = model.feeds.size() + 1;
                model.feeds.addAll(page.getData());
                model.page++;
                // A page shorter than 10 items marks the end of the feed, so hasMore turns false
                // and the footer shows no more data. A full page of 10 leaves paging open.
                if (page.getData().size() < 10) {
                    model.noMore = true;
                    viewRef.get().loadMoreFooter.setState(LoadMoreFooter.State.NO_DATA);
                }
                viewRef.get().adapter.notifyItemRangeInserted(start, page.getData().size());
            }
        });
    }

    public void onLoadFailed(final String emsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(emsg);
                viewRef.get().refreshLayout.finishRefresh();
                viewRef.get().showEmpty(true, emsg);
                viewRef.get().loadMoreFooter.setState(LoadMoreFooter.State.NO_NET);
            }
        });
    }


    public List<FollowItem> getFollowers() {
        return model.follows;
    }

    /**
     * The counter restarts at 1 so the next loadFeeds call begins from the first page again.
     */
    public void reset() {
        model.follows.clear();
        model.feeds.clear();
        model.page = 1;
    }

    public List<FeedItem> getFeeds() {
        return model.feeds;
    }
}

// Stands in for the content SDK's follow feed model: the followed authors and the feed pages from the content service.
package cn.jiguang.junion.ui.follow;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.junion.api.ApiClient;
import cn.jiguang.junion.common.ui.mvp.BaseModel;
import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.data.entity.FeedListResponse;
import cn.jiguang.junion.data.entity.FollowItem;
import cn.jiguang.junion.data.entity.FollowListResponse;

public class FollowModel extends BaseModel<FollowPresenter> {
    /**
     * Both lists live here and are refilled from the presenter's callbacks.
     */
    final List<FollowItem> follows = new ArrayList<>();
    final List<FeedItem> feeds = new ArrayList<>();
    boolean noMore;
    /**
     * Pages start at 1. loadFeeds sends page as it stands and never changes it or noMore.
     */
    int page = 1;

    void loadFollows() {
        // Success and failure both go back to the presenter. On failure only the message is passed
        // on, and code and status are dropped.
        ApiClient.requestFollows(new Callback<FollowListResponse>() {
            @Override
            public void onSuccess(FollowListResponse result) {
                presenter.onFollowsLoaded(result);
            }

            @Override
            public void onError(int code, String message, String status) {
                presenter.onLoadFailed(message);
            }
        });
    }

    void loadFeeds() {
        ApiClient.requestFeeds(page, new Callback<FeedListResponse>() {
            @Override
            public void onSuccess(FeedListResponse result) {
                presenter.onPageLoaded(result);
            }

            @Override
            public void onError(int code, String message, String status) {
                // Follow and feed failures share onLoadFailed, so the presenter cannot tell them
                // apart.
                presenter.onLoadFailed(message);
            }
        });
    }

    /** Toggles the like of the item (kept on the item). */
    void like(FeedItem item) {
        // (state + 1) % 2 flips 0 to 1 and 1 to 0. Any other stored value, such as 2, becomes 1.
        item.setLikeState((item.getLikeState() + 1) % 2);
    }
}

/*
 * Fetches short videos page by page from VideoApi, filtered by getFilterKey(), and shows them in a
 * vertically paging RecyclerView. A single VideoView is shared by all pages and moved into
 * whichever page is selected. pageIndex drives the paging: refresh sets it to 1, load-more
 * increments it, and a failed load-more steps it back. showVideos creates the adapter and page
 * listener on the first non-empty response and replaces or appends data on later ones. Like and
 * follow taps set playingPosition, which stops onInitComplete from auto-playing again.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.tiktok.PageScrollListener;
import com.rennolix.tjp.tiktok.RenderViewFactory;
import com.rennolix.tjp.tiktok.VideoController;
import com.rennolix.tjp.tiktok.ViewPagerLayoutManager;
import com.rennolix.tjp.tiktok.base.BaseVideoFragment;
import com.rennolix.tjp.tiktok.cache.VideoCacheProxy;
import com.rennolix.tjp.tiktok.util.VideoPlayerManager;
import com.rennolix.tjp.view.LoadMoreFooterView;
import com.rennolix.tjp.yunzhong.activity.video.YzShortVideoMessageActivity;
import com.rennolix.tjp.yunzhong.adapter.video.VideoAdapter;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.video.MemberModel;
import com.rennolix.tjp.yunzhong.model.video.VideoDataModel;
import com.rennolix.tjp.yunzhong.model.video.VideoModel;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.video.VideoApi;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import xyz.doikki.videoplayer.player.VideoView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends BaseVideoFragment {
    /**
     * Gson target for model.data in onSuccess; the anonymous TypeToken subclass captures
     * VideoDataModel as a Type.
     */
    private Type dataType = new TypeToken<VideoDataModel>() {}.getType();
    private VideoAdapter adapter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based page requested next; every request sends the value current at call time.
     */
    private int pageIndex = 1;
    /**
     * Position last passed to startPlay; page selection and release compare against it. Starts at
     * 0, so a first onPageSelected(0) returns early and onInitComplete starts the first video
     * instead.
     */
    private int currentPosition;
    /**
     * Page auto-played by onInitComplete; nothing here changes it from 0.
     */
    private int initialPosition = 0;
    /**
     * -1 means no like or follow tap since the last reset; any tap stores that position here.
     */
    private int playingPosition = -1;
    /**
     * One player reused for every page; startPlay detaches it and re-adds it to the selected
     * page's container.
     */
    private VideoView player;
    private VideoController videoController;

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Public entry for a full reload; the adapter's data is replaced only when page 1 returns
     * non-empty.
     */
    public void refreshVideos() {
        pageIndex = 1;
        playingPosition = -1;
        loadVideos();
    }

    @Override
    public void handleEvent(Object event) {}

    @Override
    public void initData() {
        getChildFragmentManager().beginTransaction();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout)view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadMoreFooterView(requireContext()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_short_video_fragment;
    }

    public String getFilterKey() {
        return "is_follow";
    }

    @Override
    public void initParams() {
        setStatusBar(0, null, false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Same reset as refreshVideos().
                pageIndex = 1;
                playingPosition = -1;
                loadVideos();
                // The header closes as soon as the request is sent; the list changes later in
                // showVideos.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Advanced before the request; the error callbacks undo it if the load fails.
                pageIndex++;
                loadVideos();
                // Like the header, the footer is closed without waiting for the response.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initListeners() {
        // The player and controller must exist before any response reaches startPlay, so they are
        // built before the first loadVideos().
        player = new VideoView(requireContext());
        player.setRenderViewFactory(RenderViewFactory.create());
        player.setLooping(true);
        videoController = new VideoController(requireContext());
        player.setVideoController(videoController);
        loadVideos();
    }

    private void loadVideos() {
        // Snapshot of the page for this request. Example: page 3 is requested, then a refresh sets
        // pageIndex to 1 before page 3 fails; requestPage 3 no longer equals 1, so nothing is
        // decremented.
        final int requestPage = pageIndex;
        VideoApi.getInstance(getContext()).getVideoList(pageIndex, getFilterKey(), new ApiCallback() {
            @Override
            public void onTokenInvalid() {
                toLogin();
            }

            @Override
            public void onError(String msg) {
                // Page 1 is never rolled back, so pageIndex stays at least 1.
                if(requestPage>1 && requestPage==pageIndex) pageIndex--;
            }

            @Override
            public void onSuccess(String message, YzBaseModel model) {
                // The items for the page are nested in the parsed model's getList().getData().
                VideoDataModel dataModel = gson.fromJson(model.data, dataType);
                showVideos(requestPage, dataModel.getList().getData());
            }

            @Override
            public void onFailure(int code, String message) {
                if(requestPage>1 && requestPage==pageIndex) pageIndex--;
                showToast(message);
            }
        });
    }

    private void showVideos(int page, List<VideoModel> list) {
        // An empty page turns off load-more; the toast appears only past page 1, so an empty first
        // load shows nothing.
        if(list==null || list.isEmpty()) {
            refreshLayout.setEnableLoadmore(false);
            if(page>1){
                showToast("暂无数据");
            }
            return;
        }

        refreshLayout.setEnableLoadmore(true);
        // Built on every call but attached to the RecyclerView only when the adapter is first
        // created.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        // The adapter, layout manager and page listener are set up once, on the first non-empty
        // response.
        if(adapter==null) {
            adapter = new VideoAdapter(getContext(), list, adapterListener);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            layoutManager.setPageScrollListener(new PageScrollListener() {
                @Override
                public void onPageSelected(int position, boolean isBottom) {
                    // Reselecting the page that is already playing does nothing.
                    if(currentPosition == position) return;

                    startPlay(position);
                }

                @Override
                public void onInitComplete() {
                    // Auto-play only on the first page, not after a like or follow action
                    if(playingPosition>=0) return;

                    // playingPosition is always -1 here because of the return above, so only the
                    // pageIndex check decides.
                    if(pageIndex==1 && playingPosition==-1) {
                        startPlay(initialPosition);
                    }
                }

                @Override
                public void onPageRelease(boolean feedUrl, int position) {
                    if(currentPosition==position) return;

                }
            });
        }else {
            // Page 1 (e.g. after a refresh) replaces all items; later pages are appended one at a
            // time, then the whole list is redrawn.
            if(page==1){
                adapter.setData(list);
            }else {
                for(VideoModel model: list) {
                    adapter.addData(model);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private VideoAdapter.VideoActionListener adapterListener = new VideoAdapter.VideoActionListener() {
        @Override
        public void onCommentClick(int position, VideoModel model) {
            openMessages(position, model);
        }

        @Override
        public void onLikeClick(int position, VideoModel model) {
            // A non-negative value here makes onInitComplete return early on the next layout pass.
            playingPosition = position;
            toggleLike(position, model.getId(), model.getMember_like());
        }

        @Override
        public void onFollowClick(int position, VideoModel model) {
            playingPosition = position;
            // playingPosition is set even when there is no member and no request is sent.
            if(model.getMember()==null) return;

            toggleFollow(position, model.getMember().getUid(), model.getIs_follow());
        }

        @Override
        public void onReleaseClick(int position, VideoModel model) {
            Map<String, Object> extras = new HashMap<>();
            // Key "0" holds the page URL, formatted from the release URL resource with the domain
            // and yz_i strings; key "1" holds the title.
            extras.put("0", String.format(getResources().getString(R.string.yz_video_release_url),
                    getResources().getString(R.string.yz_domain),
                    getResources().getString(R.string.yz_i)));
            extras.put("1", "发布");
            launchActivityWithExtras(WebActivity.class, false, extras);
        }

        @Override
        public void onGoodsClick(int position, VideoModel model) {
            Map<String, Object> extras = new HashMap<>();
            // Same pattern as onReleaseClick, with the goods id between the domain and yz_i;
            // model.getGoods() must not be null.
            extras.put("0", String.format(getResources().getString(R.string.yz_goods_info_original_url),
                    getResources().getString(R.string.yz_domain),
                    model.getGoods().getId(),
                    getResources().getString(R.string.yz_i)));
            extras.put("1", model.getGoods().getTitle());
            launchActivityWithExtras(WebActivity.class, false, extras);
        }

        @Override
        public void onMemberClick(int position, MemberModel member) {
            Map<String, Object> extras = new HashMap<>();
            // The member's uid fills the middle slot of the URL and the nickname becomes the
            // title.
            extras.put("0", String.format(getResources().getString(R.string.yz_user_member_my_video_url),
                    getResources().getString(R.string.yz_domain),
                    member.getUid(),
                    getResources().getString(R.string.yz_i)));
            extras.put("1", member.getNickname());
            launchActivityWithExtras(WebActivity.class, false, extras);
        }
    };

    private void startPlay(int position) {
        // The page view's tag is its VideoViewHolder.
        VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) recyclerView.getLayoutManager().findViewByPosition(position).getTag();
        // Stops the previous video and detaches the player from its old page before it is reused.
        player.release();
        VideoPlayerManager.removeViewFromParent(player);
        VideoModel model = adapter.getData().get(position);
        // The URL goes through VideoCacheProxy rather than being played straight from the model.
        String videoUrl = VideoCacheProxy.getInstance(getContext()).getPlayUrl(model.getVideo());
        xyz.doikki.videoplayer.util.L.i("startPlay: position: " + position + "  url: " + videoUrl);
        player.setUrl(videoUrl);
        // Each newly selected page adds its own control view to the shared controller.
        videoController.addControlComponent(viewHolder.controlView, true);
        // Index 0 places the player beneath the page's other children.
        viewHolder.playerContainer.addView(player, 0);
        player.start();
        // Recorded last, after playback has started.
        currentPosition = position;
    }

    private void toggleFollow(final int position, final int userId, int isFollow) {
        // 2 when currently followed, otherwise 1
        final int isFollowState = isFollow==1? 2: 1;
        // The adapter changes only on success, so a failed or rejected call leaves the shown state
        // as it was.
        VideoApi.getInstance(getContext()).followMember(userId, isFollowState, new ApiCallback() {
            @Override
            public void onTokenInvalid() {
                toLogin();
            }

            @Override
            public void onError(String msg) {}

            @Override
            public void onSuccess(String message, YzBaseModel model) {
                // The adapter receives the requested state, e.g. isFollow 1 becomes 2 and any
                // other value becomes 1.
                adapter.setFollowState(position, isFollowState);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    private void toggleLike(final int position, int topicId, final int memberLike) {
        VideoApi.getInstance(getContext()).likeVideo(topicId, new ApiCallback() {
            @Override
            public void onTokenInvalid() {

                toLogin();
            }

            @Override
            public void onError(String msg) {}

            @Override
            public void onSuccess(String message, YzBaseModel model) {
                // The new like state is flipped from the value at tap time: 1 becomes 0, any other
                // value becomes 1.
                adapter.setLikeState(position, memberLike == 1 ? 0: 1);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    private void openMessages(int position, VideoModel model){
        Map<String, Object> extras = new HashMap<>();
        extras.put("0", model.getId());
        // The video id is passed under key "0", with request code 1000.
        launchActivityForResultWithExtras(1000,YzShortVideoMessageActivity.class, extras);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void resumeVideo() {
        // Public so the host can restart playback; player is null until initListeners has run.
        if(player!=null) player.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses, keeping the current URL and position for resumeVideo().
        if(player!=null) player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player's resources when the fragment is destroyed.
        if(player!=null) player.release();
    }
}

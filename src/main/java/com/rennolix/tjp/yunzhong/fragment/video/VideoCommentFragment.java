/*
 * Shows a video's comments in a half-screen panel. It loads them page by page from VideoApi and
 * lets the user post comments, reply, like, and expand or collapse reply threads. Pages flow from
 * loadComments through showComments into a VideoMsgAdapter, which is created from the first
 * non-empty result and appended to afterwards. Row actions from the adapter arrive through
 * msgListener. Likes call the API directly, while replies record replyTarget and replyIndex and
 * open the keyboard. The next send action reads those two fields to choose between a top-level
 * comment and a reply, and hiding the soft keyboard clears them.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.util.SoftKeyboardWatcher;
import com.rennolix.tjp.tiktok.base.BaseVideoFragment;
import com.rennolix.tjp.util.KeyboardUtils;
import com.rennolix.tjp.view.LoadMoreFooterView;
import com.rennolix.tjp.yunzhong.adapter.video.VideoMsgAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.video.VideoApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.video.msg.VideoMsgData;
import com.rennolix.tjp.yunzhong.model.video.msg.VideoMsgListModel;
import com.rennolix.tjp.yunzhong.model.video.msg.VideoMsgModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with SoftKeyboardWatcher in initListeners, so keyboard show and hide events
 * drive the reply hint and the reply state.
 */
public class VideoCommentFragment extends BaseVideoFragment implements SoftKeyboardWatcher.OnKeyboardChangeListener {
    private RecyclerView commentList;
    private LinearLayoutManager layoutManager;
    private ConstraintLayout mainView;
    private LinearLayout topLayout;
    //加载更多
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Next comment page to request, starting at 1. Load-more raises it and a failed request lowers
     * it again, but never below 1.
     */
    private int pageNum = 1;
    private int videoId;
    private ProgressBar progressBar;

    private VideoMsgAdapter adapter;
    private EditText inputEdit;

    /**
     * Gson target type for the comment-list payload, built once and reused by every page parse.
     */
    private Type listType = new TypeToken<VideoMsgData>() {
    }.getType();

    /**
     * Comment being replied to. When it is null, the next send posts a top-level comment.
     */
    private VideoMsgModel replyTarget;
    /**
     * Adapter index of the thread that receives a posted reply, or -1 when not replying. For a
     * reply to a reply it holds the parent row's index.
     */
    private int replyIndex = -1;

    @Override
    public void initData() {
        // Bundle.getInt returns 0 when the key is absent, so a missing argument requests comments
        // for id 0.
        videoId = getArguments().getInt("0");
    }

    @Override
    public void bindView(View mContainer, Bundle savedInstanceState) {
        inputEdit = mContainer.findViewById(R.id.msgEd);
        mainView = mContainer.findViewById(R.id.mainView);
        topLayout = mContainer.findViewById(R.id.topLin);
        refreshLayout = mContainer.findViewById(R.id.twinklingRefreshLayout);
        //设置刷新头部和底部
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));

        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadMoreFooterView(getContext()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setFloatRefresh(true);
        // Pull-to-refresh is turned off, so paging happens only through the load-more footer at
        // the bottom of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScroll(false);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The comment panel takes half the screen height; on a 1920-pixel-tall screen it is 960
        // pixels tall.
        params.height = getScreenHeight() / 2;
        topLayout.setLayoutParams(params);
        commentList = mContainer.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        progressBar = mContainer.findViewById(R.id.progressBar);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        setStatusBarColor(R.color.transparent, false);
        setTitle("评论");
        setLeftButton(R.drawable.icon_close_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // A touch that reaches the main view and is not handled by a child closes the screen on
        // ACTION_DOWN. Returning true consumes every event this listener receives.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    finishActivity();
                }
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadComments();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page advances before the request and is rolled back if the request fails.
                pageNum++;
                loadComments();
                // The footer is closed right away, before the asynchronous response arrives, so
                // the new rows appear later through showComments.
                refreshLayout.finishLoadmore();
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The trimmed text goes to sendReply, which decides between posting a reply
                    // and posting a new comment.
                    sendReply(inputEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // From here on, keyboard visibility changes call onKeyboardShow and onKeyboardHide on this
        // fragment.
        SoftKeyboardWatcher.register(getActivity(), this);
    }

    @Override
    public void initParams() {
        // The first page loads once views and listeners are in place.
        loadComments();
    }

    private void loadComments() {
        // Only the first page swaps the list for the spinner; later pages load behind the visible
        // list while the footer shows progress.
        if (pageNum == 1) {
            commentList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        VideoApi.getInstance(getContext()).getCommentList(pageNum, videoId, new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                // The payload is parsed as VideoMsgData, and its nested list data becomes the page
                // passed to showComments.
                VideoMsgData data = gson.fromJson(baseModel.data, listType);
                showComments(data.getList().getData());
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                // Example: loading page 3 fails, pageNum returns to 2, and the next load-more asks
                // for page 3 again. Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(body);
            }

            @Override
            public void onFailure(String body) {
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                // Puts back the list view and hides the spinner that the first-page path showed.
                progressBar.setVisibility(View.GONE);
                commentList.setVisibility(View.VISIBLE);
            }

        });
    }

    private void showComments(List<VideoMsgModel> list) {
        // An empty or null page ends paging by turning load-more off; a non-empty page turns it
        // back on.
        if (list == null || list.size() == 0) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            if (adapter == null) {
                // The first non-empty page becomes the adapter's initial list. Later pages are
                // appended one item at a time, and then the whole list is redrawn once.
                adapter = new VideoMsgAdapter(getContext(), list, msgListener);
                commentList.setAdapter(adapter);
            } else {
                for (VideoMsgModel item : list) {
                    adapter.addItem(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts a newly posted comment at the top and scrolls there. When no page has produced an
     * adapter yet, it creates one that holds only this comment.
     */
    private void addComment(VideoMsgModel msg) {
        if (adapter != null) {
            adapter.addItemToTop(msg);
            adapter.notifyDataSetChanged();
            commentList.scrollToPosition(0);
        } else {
            List<VideoMsgModel> list = new ArrayList<>();
            list.add(msg);
            adapter = new VideoMsgAdapter(getContext(), list, msgListener);
            commentList.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 对评论或者回复中的一条进行回复
     *
     * @param value 输入的信息
     */
    private void sendReply(String value) {
        // Reply mode needs both a target and an index above -1, as set by replyToComment or
        // replyToSubComment. Otherwise the input is posted as a new comment.
        if (replyTarget != null && replyIndex > -1) {
            sendSubReply(value);
        } else {
            sendComment(inputEdit.getText().toString().trim());
        }
    }

    /**
     * 发表评论
     *
     * @param value 输入的信息
     */
    private void sendComment(String value) {
        // The input was trimmed before it got here, so text made only of whitespace is rejected
        // too.
        if (TextUtils.isEmpty(value)) {
            showToast("请输入评论");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        VideoApi.getInstance(getContext()).sendComment(videoId, value, new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                // The server returns the created comment, which is inserted at the top of the
                // list.
                VideoMsgModel model = gson.fromJson(baseModel.data, VideoMsgModel.class);
                addComment(model);
                showToast(baseModel.msg);
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                showToast(body);
            }

            @Override
            public void onFinish() {
                // Clears the input and closes the keyboard after both success and error.
                progressBar.setVisibility(View.GONE);
                inputEdit.setText("");
                KeyboardUtils.hideKeyboard(getActivity());
            }

        });
    }

    /**
     * 发表回复内容
     *
     * @param value 输入的信息
     */
    private void sendSubReply(String value) {
        if (TextUtils.isEmpty(value)) {
            showToast("请输入评论");
            return;
        }
        // Reply mode can end between the tap and the send, because onKeyboardHide nulls the
        // target; this check stops a request built from a null target.
        if (replyTarget == null) {
            showToast("回复评论数据出现错误");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The reply is posted against the target's own id. For a reply to a reply, that is the
        // inner reply's id, not the thread's.
        VideoApi.getInstance(getContext()).replyComment(replyTarget.getId(), value, new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                VideoMsgModel model = gson.fromJson(baseModel.data, VideoMsgModel.class);
                updateReply(model);
                showToast(baseModel.msg);
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                showToast(body);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                inputEdit.setText("");
                KeyboardUtils.hideKeyboard(getActivity());
            }

        });
    }

    /**
     * 更新回复数据
     *
     * @param model 数据
     */
    private void updateReply(VideoMsgModel model) {
        // Hands the new reply to the adapter under replyIndex, the top-level row index recorded
        // when reply mode began.
        adapter.addReply(replyIndex, model);
    }

    /**
     * 点赞或者取消赞
     */
    private void toggleCommentSupport(final int index, final int msgId, final List<Object> imgs) {
        progressBar.setVisibility(View.VISIBLE);
        VideoApi.getInstance(getContext()).toggleSupport(msgId, new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                // A non-empty support list passes 0 and a null or empty one passes 1. The list is
                // the one captured when the row was tapped.
                adapter.updateSupport(index, (imgs != null && imgs.size() != 0) ? 0 : 1);
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                showToast(body);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 消息/评论点赞或者取消点赞
     */
    private void toggleReplySupport(final int pIndex, final int index, final int msgId, final List<Object> imgs) {
        progressBar.setVisibility(View.VISIBLE);
        VideoApi.getInstance(getContext()).toggleSupport(msgId, new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                // Same 0-or-1 choice as for a comment, addressed by the parent row index and the
                // reply's position within that row.
                adapter.updateReplySupport(pIndex, index, (imgs != null && imgs.size() != 0) ? 0 : 1);
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                showToast(body);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 回复消息或者评论
     */
    private void replyToComment(int index, VideoMsgModel msg) {
        // Recording the target and its row index puts the screen into reply mode until the
        // keyboard hides.
        replyTarget = msg;
        replyIndex = index;
        inputEdit.setHint("回复 @" + msg.getNick_name());
        KeyboardUtils.showKeyboard(getContext(), inputEdit);
    }

    /**
     * 回复评论的某一条
     */
    private void replyToSubComment(int pIndex, int position, VideoMsgModel msg) {
        replyTarget = msg;
        // The parent's index is stored, not the reply's position, so the posted reply is added to
        // the parent thread.
        replyIndex = pIndex;
        inputEdit.setHint("回复 @" + msg.getNick_name());
        KeyboardUtils.showKeyboard(getContext(), inputEdit);
    }

    @Override
    public void onKeyboardShow(int height) {
        // Restores the reply hint when the keyboard reopens while a target is still set.
        if (replyTarget != null) {
            inputEdit.setHint("回复 @" + replyTarget.getNick_name());
        }
    }

    @Override
    public void onKeyboardHide(int height) {
        // Closing the keyboard ends reply mode, so any text sent afterwards becomes a top-level
        // comment.
        replyTarget = null;
        replyIndex = -1;
        inputEdit.setHint("来都来了，留下点什么吧");
    }

    /**
     * 获取更多消息
     */
    private void loadMoreReplies(int index, VideoMsgModel model, int page) {
        progressBar.setVisibility(View.VISIBLE);
        // The page number comes from the adapter row. The parsed list is handed back to the
        // adapter to merge into the thread at index.
        VideoApi.getInstance(getContext()).getReplyList(page, model.getId(), new ApiCallback() {
            @Override
            public void onSuccess(String body, YzBaseModel baseModel) {
                VideoMsgListModel model1 = gson.fromJson(baseModel.data, VideoMsgListModel.class);
                adapter.addReplies(index, model1);
            }

            @Override
            public void onMessage(String body) {

            }

            @Override
            public void onError(int code, String body) {
                showToast(body);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                commentList.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }


    @Override
    public void handleEvent(Object event) {

    }

    /**
     * Routes row actions from VideoMsgAdapter to this fragment. As a field initializer it exists
     * before any adapter is constructed with it.
     */
    VideoMsgAdapter.OnMsgActionListener msgListener = new VideoMsgAdapter.OnMsgActionListener() {
        @Override
        public void onReply(int position, VideoMsgModel item) {
            replyToComment(position, item);
        }

        @Override
        public void onSupport(int position, VideoMsgModel item) {
            toggleCommentSupport(position, item.getId(), item.getHas_many_support());
        }

        @Override
        public void onLoadMoreReplies(int index, VideoMsgModel msg, int page) {
            loadMoreReplies(index, msg, page);
        }

        @Override
        public void onCollapseReplies(int position, VideoMsgModel item) {
            adapter.collapseReplies(position);
            // Scrolls back to the collapsed comment so it stays in view after its replies are
            // removed.
            commentList.scrollToPosition(position);
        }

        @Override
        public void onReplyToReply(int pIndex, int position, VideoMsgModel item) {
            replyToSubComment(pIndex, position, item);
        }

        @Override
        public void onReplySupport(int pIndex, int position, VideoMsgModel item) {
            toggleReplySupport(pIndex, position, item.getId(), item.getHas_many_support());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.yz_short_video_message_fragment;
    }
}

/*
 * Scrolling chat list for the watch screen. The RecyclerView adapter is created lazily on the
 * first setMessages or addMessage call. While the user is at the bottom, the list follows the
 * newest message. While the user is scrolled up, qualifying messages are counted in an unread
 * badge instead. A scroll listener toggles autoScroll and clears the badge once the list reaches
 * the bottom. An item decoration fades the top 100 pixels of the list: onDraw saves a layer and
 * onDrawOver masks it and restores it.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.adapter.WatchChatAdapter;
import com.rennolix.tjp.watch.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class WatchChatViewFragment extends BaseFragment {
    private RecyclerView chatListView;
    private WatchChatAdapter chatAdapter;
    /**
     * Layer handle returned by saveLayer in onDraw and passed to restoreToCount in onDrawOver. The
     * two callbacks share it within each frame.
     */
    private int saveLayerId;
    private Paint maskPaint;
    private LinearGradient maskGradient;
    private TextView unreadView;
    /**
     * True while the list sits at its bottom. addMessage uses it to choose between scrolling to
     * the new item and raising the unread count.
     */
    boolean autoScroll = true;
    private int unreadCount = 0;

    private WatchChatAdapter.ChatAdapterListener adapterListener=new WatchChatAdapter.ChatAdapterListener() {
    };


    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        chatListView=parent.findViewById(R.id.liveChatListView);
        unreadView=parent.findViewById(R.id.unreadTv);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initParams() {
        //设置滚动监听器
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // canScrollVertically(1) is true when content remains below, meaning the user has
                // scrolled up. Reaching the end re-enables auto scroll and hides the badge. This
                // check runs on every scroll state change, not only when scrolling becomes idle.
                if (recyclerView.canScrollVertically(1)) {
                    autoScroll = false;
                } else {
                    autoScroll = true;
                    clearUnread();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

    }

    /**
     * On the first call, the given list goes to a new adapter and the RecyclerView is configured.
     * Later calls append each message through the adapter and refresh only for a non-empty list,
     * so null or empty input then does nothing.
     */
    public void setMessages(List<ChatMessage> messages) {
        if (this.chatAdapter != null) {
            if (messages != null && messages.size() > 0) {
                for (ChatMessage info : messages) {
                    this.chatAdapter.addMessage(info);
                }
                this.chatAdapter.notifyDataSetChanged();
            }
        } else {
            this.chatAdapter = new WatchChatAdapter(getContext(), messages,adapterListener);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            chatListView.setLayoutManager(manager);
            chatListView.setItemViewCacheSize(10);
            this.chatListView.setAdapter(chatAdapter);
            initFadingEdge();
        }
    }

    /**
     * Appends one message. If no adapter exists yet, one is built around a single-item list.
     * Afterwards the list either scrolls to the end or, when the user is scrolled up, counts the
     * message as unread.
     */
    public void addMessage(ChatMessage message) {
        if(chatAdapter != null){
            this.chatAdapter.addMessage(message);
            this.chatAdapter.notifyDataSetChanged();
        }else {
            List<ChatMessage> messages = new ArrayList<>();
            messages.add(0,message);
            this.chatAdapter = new WatchChatAdapter(getContext(), messages,adapterListener);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            chatListView.setLayoutManager(manager);
            chatListView.setItemViewCacheSize(10);
            this.chatListView.setAdapter(chatAdapter);
            this.chatAdapter.notifyDataSetChanged();
            initFadingEdge();
        }
        if (autoScroll) {
            // getItemCount() - 1 is the index of the newest item; for example, with 5 items the
            // list scrolls to position 4.
            chatListView.scrollToPosition(this.chatAdapter.getItemCount() - 1);
        } else {
            updateUnreadCount(message);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUnreadCount(ChatMessage message) {
        if (message == null) return;
        // Only messages of type -8000, or of type -1000 with a non-null payload that the local
        // user did not send, raise the counter. All other messages are ignored here.
        if (message.getType() == -8000 || (message.getType() == -1000 && message.getMessage() != null && !(message.isSelf()))) {
            unreadCount++;
            // The displayed count is capped: a count of 120 shows "99+条新消息", while 7 shows
            // "7条新消息".
            unreadView.setText(unreadCount > 99 ? "99+条新消息" : unreadCount + "条新消息");
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void clearUnread() {
        unreadCount = 0;
        unreadView.setText(unreadCount + "条新消息");
        unreadView.setVisibility(View.GONE);
    }

    /**
     * Returns early if chatListView has not been bound yet. Each call adds another decoration;
     * both adapter-creating paths call it once, when the adapter is first built.
     */
    public void initFadingEdge() {
        if(chatListView==null){
            return;
        }
        maskPaint = new Paint();
        // DST_IN keeps the pixels already in the layer, scaled by the alpha of what is drawn over
        // them. Drawing the gradient therefore makes the rows transparent wherever the gradient is
        // transparent.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint.setXfermode(xfermode);
        // Vertical gradient from fully transparent (0) at y=0 to opaque black at y=100. It is
        // clamped beyond that range, so row content fades in across the top 100 pixels and stays
        // fully visible below them.
        maskGradient = new LinearGradient(0, 0, 0, 100, new int[]{0, Color.BLACK}, null, Shader.TileMode.CLAMP);

        chatListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The transfer mode is set again here because it is cleared at the end of each
                // pass.
                maskPaint.setXfermode(xfermode);
                maskPaint.setShader(maskGradient);
                //顶部渐隐效果
                c.drawRect(0, 0, parent.getRight(), 100, maskPaint);
                maskPaint.setXfermode(null);
                // Composites the masked offscreen layer back onto the list's canvas, ending the
                // layer opened in onDraw.
                c.restoreToCount(saveLayerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // onDraw runs before the children are drawn, so the rows land in this offscreen
                // layer. onDrawOver, which runs after the rows, applies the mask to that layer.
                saveLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            }
        });
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_chat_view_fragment;
    }
}

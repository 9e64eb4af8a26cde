/*
 * Shows one video's comments, with reply state kept in three maps keyed by comment id: shown
 * replies, reply pages loaded and comments with no more pages. A "more" tap asks the listener for
 * nextReplyPage. The caller fetches that page and returns it through addReplies, which appends the
 * replies or marks the comment exhausted. collapseReplies clears all three entries, so the next
 * "more" starts again at page 1. Like state is encoded as whether has_many_support is non-empty,
 * and each bind rebuilds the reply views from the map.
 */
package com.rennolix.tjp.yunzhong.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.video.msg.VideoMsgListModel;
import com.rennolix.tjp.yunzhong.model.video.msg.VideoMsgModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Comments of one video. Under each comment are the replies loaded so far (page by page through
 * "more replies", or posted here), which "collapse" folds away again.
 */
public class VideoMsgAdapter extends RecyclerView.Adapter<VideoMsgAdapter.MsgViewHolder> {
    private final Context context;
    /**
     * Held by reference. Because reply state is keyed by comment id rather than position,
     * inserting comments does not misalign the replies.
     */
    private final List<VideoMsgModel> data;
    private final OnMsgActionListener listener;
    /** Replies shown under each comment, by comment id. */
    private final Map<Integer, List<VideoMsgModel>> replies = new HashMap<>();
    /** Reply pages loaded for each comment, by comment id. */
    private final Map<Integer, Integer> replyPages = new HashMap<>();
    /** Comments whose last reply page came back empty. */
    private final Set<Integer> allRepliesLoaded = new HashSet<>();

    /**
     * All hooks are no-op defaults; the listener is called without a null check, so it must be
     * non-null.
     */
    public interface OnMsgActionListener {
        default void onReply(int position, VideoMsgModel item) {
        }

        default void onSupport(int position, VideoMsgModel item) {
        }

        /**
         * page is the next page to request, 1-based: 1 when nothing is loaded yet, 3 after two
         * pages.
         */
        default void onLoadMoreReplies(int index, VideoMsgModel msg, int page) {
        }

        default void onCollapseReplies(int position, VideoMsgModel item) {
        }

        /**
         * pIndex is the comment's row position; position is the reply's index within that
         * comment's shown replies.
         */
        default void onReplyToReply(int pIndex, int position, VideoMsgModel item) {
        }

        default void onReplySupport(int pIndex, int position, VideoMsgModel item) {
        }
    }

    public VideoMsgAdapter(Context context, List<VideoMsgModel> data, OnMsgActionListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Neither add method notifies; the caller must notify the inserted position.
     */
    public void addItem(VideoMsgModel item) {
        data.add(item);
    }

    public void addItemToTop(VideoMsgModel item) {
        data.add(0, item);
    }

    /**
     * Creates the reply list if needed, which also makes "collapse" appear. The loaded page count
     * is left unchanged.
     */
    public void addReply(int index, VideoMsgModel reply) {
        repliesOf(data.get(index)).add(reply);
        notifyItemChanged(index);
    }

    /**
     * A null page or empty data marks the comment exhausted, which hides "more". Otherwise the
     * replies are appended and the page count grows by one: after the first page, replyPages holds
     * 1 and the next request asks for page 2.
     */
    public void addReplies(int index, VideoMsgListModel page) {
        VideoMsgModel msg = data.get(index);
        List<VideoMsgModel> list = page == null ? null : page.getData();
        if (list == null || list.isEmpty()) {
            allRepliesLoaded.add(msg.getId());
        } else {
            repliesOf(msg).addAll(list);
            replyPages.put(msg.getId(), nextReplyPage(msg));
        }
        notifyItemChanged(index);
    }

    /**
     * Removing all three entries resets the comment to its unloaded state: no replies, "more"
     * shown, and the next request is for page 1.
     */
    public void collapseReplies(int position) {
        VideoMsgModel msg = data.get(position);
        replies.remove(msg.getId());
        replyPages.remove(msg.getId());
        allRepliesLoaded.remove(msg.getId());
        notifyItemChanged(position);
    }

    /**
     * supported 1 marks the comment as liked by the user, 0 clears it.
     */
    public void updateSupport(int index, int supported) {
        setSupported(data.get(index), supported);
        notifyItemChanged(index);
    }

    /**
     * index must fall within the comment's shown replies. The parent row is notified because
     * replies are views inside it, not rows of their own.
     */
    public void updateReplySupport(int pIndex, int index, int supported) {
        setSupported(repliesOf(data.get(pIndex)).get(index), supported);
        notifyItemChanged(pIndex);
    }

    /**
     * Encodes the like as list size: supported 1 gives [1], and any other value gives [], which
     * isSupported reads as not liked.
     */
    private void setSupported(VideoMsgModel msg, int supported) {
        List<Object> support = new ArrayList<>();
        if (supported == 1) support.add(supported);
        msg.setHas_many_support(support);
    }

    /**
     * Stores the new list in the map so later adds land in the shown replies.
     */
    private List<VideoMsgModel> repliesOf(VideoMsgModel msg) {
        List<VideoMsgModel> list = replies.get(msg.getId());
        if (list == null) {
            list = new ArrayList<>();
            replies.put(msg.getId(), list);
        }
        return list;
    }

    /**
     * For example, with 2 pages loaded this returns 3; with none loaded it returns 1.
     */
    private int nextReplyPage(VideoMsgModel msg) {
        Integer loaded = replyPages.get(msg.getId());
        return (loaded == null ? 0 : loaded) + 1;
    }

    private static boolean isSupported(VideoMsgModel msg) {
        return msg.getHas_many_support() != null && !msg.getHas_many_support().isEmpty();
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgViewHolder(LayoutInflater.from(context).inflate(R.layout.yz_short_video_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        VideoMsgModel msg = data.get(position);
        holder.nickTv.setText(msg.getNick_name());
        holder.contentTv.setText(msg.getContent());
        holder.supportTv.setText(isSupported(msg) ? R.string.yz_video_supported : R.string.yz_video_support);
        holder.contentTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onReply(holder.getAdapterPosition(), msg);
        });
        holder.supportTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onSupport(holder.getAdapterPosition(), msg);
        });

        // Uses get rather than repliesOf so binding never creates empty entries. removeAllViews
        // drops replies left over from a recycled holder.
        List<VideoMsgModel> shown = replies.get(msg.getId());
        holder.replyLin.removeAllViews();
        if (shown != null) {
            for (int i = 0; i < shown.size(); i++) {
                holder.replyLin.addView(replyView(holder, shown.get(i), i));
            }
        }
        // "more" is hidden only after an empty page came back; it shows before any load and after
        // collapse.
        holder.moreTv.setVisibility(allRepliesLoaded.contains(msg.getId()) ? View.GONE : View.VISIBLE);
        holder.moreTv.setOnClickListener(v -> {
            // The page is computed when tapped, so it reflects pages added since this bind.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onLoadMoreReplies(holder.getAdapterPosition(), msg, nextReplyPage(msg));
        });
        // "collapse" shows only while at least one reply is shown.
        holder.collapseTv.setVisibility(shown == null || shown.isEmpty() ? View.GONE : View.VISIBLE);
        holder.collapseTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onCollapseReplies(holder.getAdapterPosition(), msg);
        });
    }

    /**
     * Inflated against replyLin for its layout params but not attached; the caller adds it. index
     * is captured for the reply tap callbacks.
     */
    private View replyView(MsgViewHolder holder, VideoMsgModel reply, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.yz_short_video_msg_reply_item, holder.replyLin, false);
        ((TextView) view.findViewById(R.id.nickTv)).setText(reply.getNick_name());
        TextView contentTv = view.findViewById(R.id.contentTv);
        contentTv.setText(reply.getContent());
        contentTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onReplyToReply(holder.getAdapterPosition(), index, reply);
        });
        TextView supportTv = view.findViewById(R.id.supportTv);
        supportTv.setText(isSupported(reply) ? R.string.yz_video_supported : R.string.yz_video_support);
        supportTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onReplySupport(holder.getAdapterPosition(), index, reply);
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final TextView nickTv;
        final TextView contentTv;
        final TextView supportTv;
        final LinearLayout replyLin;
        final TextView moreTv;
        final TextView collapseTv;

        MsgViewHolder(View itemView) {
            super(itemView);
            nickTv = itemView.findViewById(R.id.nickTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            supportTv = itemView.findViewById(R.id.supportTv);
            replyLin = itemView.findViewById(R.id.replyLin);
            moreTv = itemView.findViewById(R.id.moreTv);
            collapseTv = itemView.findViewById(R.id.collapseTv);
        }
    }
}

/*
 * Binds each VideoModel to one full-screen page and turns taps into VideoActionListener calls.
 * Each call carries the holder's position at tap time and the model captured at bind time.
 * setFollowState and setLikeState write the server's answer into the model and call
 * notifyItemChanged, so onBindViewHolder redraws that page's labels. setData and addData change
 * the list without any notify, so the caller must send one itself.
 */
package com.rennolix.tjp.yunzhong.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.tiktok.VideoControlView;
import com.rennolix.tjp.yunzhong.model.video.MemberModel;
import com.rennolix.tjp.yunzhong.model.video.VideoModel;

import java.util.List;

/**
 * Full-screen pages of the short-video feed. Each page has an empty player container (the
 * fragment moves its one player in), the poster's name, follow, like, comment, goods and release.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final Context context;
    /**
     * Held by reference, not final. getItemCount treats null as empty, but addData and binding
     * read it directly.
     */
    private List<VideoModel> data;
    private final VideoActionListener listener;

    /**
     * Every hook is a no-op default, so an implementer overrides only the taps it handles; the
     * listener itself is called without a null check, so it must be non-null.
     */
    public interface VideoActionListener {
        default void onCommentClick(int position, VideoModel model) {
        }

        default void onLikeClick(int position, VideoModel model) {
        }

        default void onFollowClick(int position, VideoModel model) {
        }

        default void onReleaseClick(int position, VideoModel model) {
        }

        default void onGoodsClick(int position, VideoModel model) {
        }

        default void onMemberClick(int position, MemberModel member) {
        }
    }

    public VideoAdapter(Context context, List<VideoModel> data, VideoActionListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public List<VideoModel> getData() {
        return data;
    }

    /**
     * Only swaps the reference; the RecyclerView does not redraw until the caller notifies it.
     */
    public void setData(List<VideoModel> data) {
        this.data = data;
    }

    /**
     * Appends to whichever list was last passed in or set; no notify is sent.
     */
    public void addData(VideoModel model) {
        data.add(model);
    }

    /**
     * state is what was sent to the server: 1 follow, 2 unfollow.
     */
    public void setFollowState(int position, int state) {
        // Any state other than 1 clears the flag. For example, 1 stores is_follow 1 ("followed"),
        // and 2 stores 0 ("follow").
        data.get(position).setIs_follow(state == 1 ? 1 : 0);
        notifyItemChanged(position);
    }

    /**
     * Stored as given; binding shows the liked label only when the value is exactly 1.
     */
    public void setLikeState(int position, int memberLike) {
        data.get(position).setMember_like(memberLike);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yz_short_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoModel model = data.get(position);
        MemberModel member = model.getMember();
        holder.memberTv.setText(member == null ? "" : member.getNickname());
        // The follow and like labels depend only on a flag equal to 1; any other value shows the
        // plain action.
        holder.followTv.setText(model.getIs_follow() == 1 ? R.string.yz_video_followed : R.string.yz_video_follow);
        holder.likeTv.setText(model.getMember_like() == 1 ? R.string.yz_video_liked : R.string.yz_video_like);
        // A page without goods hides the goods row. The text is set only when goods exist, so a
        // hidden recycled row keeps its old text unseen.
        holder.goodsTv.setVisibility(model.getGoods() == null ? View.GONE : View.VISIBLE);
        if (model.getGoods() != null) holder.goodsTv.setText(model.getGoods().getTitle());

        // Listeners are re-set on every bind because holders are recycled; the position is read
        // when tapped, so inserts above this page are reflected.
        holder.memberTv.setOnClickListener(v -> {
            if (member != null) listener.onMemberClick(holder.getAdapterPosition(), member);
        });
        holder.followTv.setOnClickListener(v -> {
            // Follow and like taps are dropped while the holder has no adapter position, such as
            // after its item was removed.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onFollowClick(holder.getAdapterPosition(), model);
        });
        holder.likeTv.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onLikeClick(holder.getAdapterPosition(), model);
        });
        // These three pass whatever getAdapterPosition returns, which is RecyclerView.NO_POSITION
        // (-1) when the holder is no longer tied to an item.
        holder.commentTv.setOnClickListener(v -> listener.onCommentClick(holder.getAdapterPosition(), model));
        holder.goodsTv.setOnClickListener(v -> listener.onGoodsClick(holder.getAdapterPosition(), model));
        holder.releaseTv.setOnClickListener(v -> listener.onReleaseClick(holder.getAdapterPosition(), model));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages.
        return data == null ? 0 : data.size();
    }

    /**
     * Set as its item view's tag, so the fragment can find it from the page view.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public and never touched by the adapter, so outside code can attach the player and its
         * controls to this page.
         */
        public final FrameLayout playerContainer;
        public final VideoControlView controlView;
        final TextView memberTv;
        final TextView followTv;
        final TextView likeTv;
        final TextView commentTv;
        final TextView goodsTv;
        final TextView releaseTv;

        VideoViewHolder(View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.playerContainer);
            controlView = itemView.findViewById(R.id.controlView);
            memberTv = itemView.findViewById(R.id.memberTv);
            followTv = itemView.findViewById(R.id.followTv);
            likeTv = itemView.findViewById(R.id.likeTv);
            commentTv = itemView.findViewById(R.id.commentTv);
            goodsTv = itemView.findViewById(R.id.goodsTv);
            releaseTv = itemView.findViewById(R.id.releaseTv);
            itemView.setTag(this);
        }
    }
}

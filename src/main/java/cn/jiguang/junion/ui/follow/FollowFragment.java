// Stands in for the content SDK's follow feed page: a header row of followed authors above the feed videos.
package cn.jiguang.junion.ui.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;
import cn.jiguang.junion.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.junion.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.data.entity.FollowItem;
import cn.jiguang.junion.ui.widget.LoadMoreFooter;

public class FollowFragment extends MvpFragment<FollowPresenter> {
    RefreshLayout refreshLayout;
    LoadMoreFooter loadMoreFooter;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        return inflater.inflate(R.layout.jg_fragment_follow, null);
    }

    @Override
    public void initView(View view) {
        emptyView = view.findViewById(R.id.text_empty);
        loadMoreFooter = view.findViewById(R.id.load_more_footer);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is cleared and the adapter told at once, before start reloads.
                // This keeps the list from binding stale positions during the reload.
                presenter.reset();
                adapter.notifyDataSetChanged();
                presenter.start();
            }

            @Override
            public void onLoadMore() {
                // When there is nothing more, finishRefresh ends the load-more indicator that the
                // layout started.
                if (presenter.hasMore()) {
                    presenter.loadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FeedAdapter();
        recyclerView.setAdapter(adapter);
    }

    void showEmpty(boolean empty, String message) {
        // The message is set even when the view is hidden.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyView.setText(message);
    }

    /** The followed authors are all in the header row. */
    void notifyFollowsInserted(int position, int count) {
        // position and count are ignored, because all authors are drawn in header row 0; only that
        // row is rebound.
        adapter.notifyItemChanged(0);
    }

    /** Row 0: the followed authors; row n: feed item n - 1. */
    private class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type 0 is the authors header and type 1 a feed row. onCreateViewHolder picks the
            // layout by this value.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.jg_item_follow_header : R.layout.jg_item_feed;
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                StringBuilder names = new StringBuilder();
                for (FollowItem item : presenter.getFollowers()) {
                    // The separator goes before every name but the first. Authors A and B give "A
                    // B", and an empty list leaves the header text empty.
                    names.append(names.length() > 0 ? "  " : "").append(item.getName());
                }
                ((TextView) holder.itemView.findViewById(R.id.text_title)).setText(names);
                return;
            }
            // The header takes row 0, so adapter row n shows feed n - 1. For example, row 1 shows
            // feed 0.
            final FeedItem item = presenter.getFeeds().get(position - 1);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.cpname)).setText(item.getProvider() == null ? "" : item.getProvider().getName());
            // Like state 1 shows the like button as selected; any other value shows it unselected.
            holder.itemView.findViewById(R.id.rl_like).setSelected(item.getLikeState() == 1);
            // The whole row and its four child views share one listener, and the clicked view v
            // tells them apart.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, because
                    // rows can move. The index counts the header row.
                    int index = holder.getAdapterPosition();
                    // handleClick gets the first chance. openItem runs only when handleClick
                    // returns false.
                    if (!presenter.handleClick(v, index, item)) {
                        presenter.openItem(v, index, item);
                    }
                    // The row is rebound after either path, so a changed like state shows.
                    notifyItemChanged(index);
                }
            };
            holder.itemView.setOnClickListener(click);
            for (int id : new int[]{R.id.layout_cp_header, R.id.rl_comment, R.id.rl_like, R.id.ic_share}) {
                holder.itemView.findViewById(id).setOnClickListener(click);
            }
        }

        @Override
        public int getItemCount() {
            // The + 1 is the header row, so an empty feed still shows the authors row.
            return presenter.getFeeds().size() + 1;
        }
    }
}

/*
 * Album episode panel that lies over the player. It is a refreshable list of media items, and
 * pulling down or up asks the presenter for earlier or later items. The presenter owns the list
 * and the selected item; this fragment reads them when it builds rows and again each time it
 * becomes visible. Its package-private methods adjust the list and the refresh gestures after a
 * load. Picking a row selects that item on the presenter, reports the click when the item has an
 * album, and hides the panel.
 */
package cn.jiguang.junion.ui.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemAdapter;
import cn.jiguang.junion.adapter.ItemViewHolder;
import cn.jiguang.junion.adapter.ViewHolderFactory;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;
import cn.jiguang.junion.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.junion.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.junion.common.util.DensityUtil;
import cn.jiguang.junion.common.util.FragmentUtil;
import cn.jiguang.junion.common.util.ToastUtil;
import cn.jiguang.junion.data.model.Media;
import cn.jiguang.junion.listener.OnItemClickListener;
import cn.jiguang.junion.report.Reporter;
import cn.jiguang.junion.report.event.ReportEvent;

public final class AlbumListFragment extends MvpFragment<AlbumPresenter> {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemAdapter<Media> adapter;
    private RefreshLayout refreshLayout;

    /**
     * The style int and the current media travel in the arguments bundle under "style" and
     * "current_media". The media must be serializable to be stored there.
     */
    public static AlbumListFragment newInstance(int type, Media data) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putInt("style", type);
        args.putSerializable("current_media", data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_little_album_fragment, null);
    }

    @Override
    public void initView(View view) {
        // A tap that reaches the root view hides the panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView title = view.findViewById(R.id.text_album_title);
        // With no current media or no album, the title keeps its layout text.
        if (presenter.getCurrentMedia() != null && presenter.getCurrentMedia().getAlbum() != null) {
            title.setText(presenter.getCurrentMedia().getAlbum().getTitle());
        }

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setHeaderBackGround(R.color.transparent);
        refreshLayout.setFooterBackGround(R.color.transparent);
        // Pulling down asks for items before the first one; pulling up asks for items after the
        // last one.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPrevious();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNext();
            }
        });

        recyclerView = view.findViewById(R.id.recycle_view);

        adapter = new ItemAdapter<Media>()
                .setViewHolderFactory(new ViewHolderFactory<Media>() {
                    @Override
                    public ItemViewHolder<Media> create(Context context, ViewGroup parent, int viewType) {
                        // Each holder gets the selected media and the style when it is created, so
                        // it holds the selection that was current at that moment.
                        AlbumItemHolder holder = new AlbumItemHolder(context, parent, R.layout.jg_item_album);
                        holder.setSelectedMedia(presenter.getCurrentMedia());
                        holder.setStyle(presenter.getStyle());
                        return holder;
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<Media>() {
                    @Override
                    public void onItemClick(View view, int adapterPosition, Media data) {
                        // Null rows are ignored. Otherwise the item is selected before the report
                        // and the hide, and the report is skipped for media that has no album.
                        if (data == null) {
                            return;
                        }
                        presenter.selectMedia(data);
                        if (data.getAlbum() != null) {
                            Reporter.getInstance().reportAlbum(ReportEvent.ALBUM_VIDEO_CLICK, data.getVideoId(), data.getAlbum().getId(), data.getSource());
                        }
                        dismiss();
                    }
                });

        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter.setData(presenter.getMediaList());
    }

    public void dismiss() {
        FragmentUtil.Builder.with(getParentFragmentManager())
                .withAnimation()
                .hide(this);
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Each time the panel becomes visible, every row is rebound and the current item is
            // placed 110 dp below the top of the list.
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(presenter.getCurrentPosition(), DensityUtil.dp2px(recyclerView.getContext(), 110));
        }
    }

    /**
     * Ends a pending pull and turns off each direction the presenter reports as exhausted. Nothing
     * here turns a direction back on.
     */
    void updateRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (!presenter.hasPrevious()) {
                refreshLayout.setRefreshEnabled(false);
            }
            if (!presenter.hasNext()) {
                refreshLayout.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * With zero new items the whole list is refreshed. Otherwise only the inserted range is
     * reported, at the position where it was inserted.
     */
    void onDataLoaded(int type, int position, int size) {
        if (size == 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Any fling is stopped, and after 300 ms the list nudges 200 px. For type 0, the type
            // AlbumModel uses for earlier items, the nudge is upward (dy -200). For any other type
            // it is downward. Example: (0, 0, 5) reports rows 0 to 4 as inserted, then scrolls up
            // by 200 px.
            adapter.notifyItemRangeInserted(position, size);
            recyclerView.stopScroll();
            if (type == 0) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, -200);
                    }
                }, 300);
            } else {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, 200);
                    }
                }, 300);
            }
        }
    }

    void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    void scrollToPosition() {
        // Unlike onVisibilityChanged, this places the current item flush with the top of the list,
        // at zero offset.
        layoutManager.scrollToPositionWithOffset(presenter.getCurrentPosition(), DensityUtil.dp2px(recyclerView.getContext(), 0));
    }

    @Override
    public boolean onBackPressed() {
        // Back hides a visible panel and consumes the event. When the panel is hidden, the parent
        // class decides.
        if (isShowing()) {
            dismiss();
            return true;
        }
        return super.onBackPressed();
    }
}

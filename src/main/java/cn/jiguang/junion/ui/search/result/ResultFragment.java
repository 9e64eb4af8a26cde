/*
 * Shows search results as a two-column grid with load-more paging and sends a tapped video to the
 * presenter. search passes a word to ResultPresenter, whose model fetches pages and reports back
 * through showResults, onNoMoreData and stopRefreshing to update the adapter and the
 * RefreshLayout. The grid manager is kept in a field so each ResultViewHolder can size its cover
 * from the grid's width. Back moves the host activity from the result page to the keyword page.
 */
package cn.jiguang.junion.ui.search.result;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.junion.data.model.VideoItem;
import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemAdapter;
import cn.jiguang.junion.adapter.ItemViewHolder;
import cn.jiguang.junion.adapter.ViewHolderFactory;
import cn.jiguang.junion.listener.OnItemClickListener;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;
import cn.jiguang.junion.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.junion.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.junion.common.util.DensityUtil;
import cn.jiguang.junion.ui.search.JGSearchActivity;

import java.util.List;

/**
 * 根据搜索词和类型得到的结果列表
 */
public final class ResultFragment extends MvpFragment<ResultPresenter> {
    private ItemAdapter<VideoItem> adapter;
    private RecyclerView recyclerView;
    /**
     * Set by createLayoutManager and handed to every ResultViewHolder the factory makes; initView
     * creates it before the adapter for that reason.
     */
    private GridLayoutManager layoutManager;
    private RefreshLayout refreshLayout;

    /**
     * 创建fragment的实例。
     *
     * @return 一个fragment的实例
     */
    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_activity_search_result_fragment, null);
    }

    @Override
    public void initView(View container) {
        refreshLayout = container.findViewById(R.id.refresh_layout);
        refreshLayout.setEmptyText("这里啥也没有");
        // Pull-to-refresh is off and only load-more is on; onDataRefreshed later switches
        // load-more off when the model reports no further pages.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        recyclerView = container.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions are the left column and get a right gap, odd ones the right
                // column and a left gap, so the halves add up to 5dp between columns; at density 2
                // that is 10px, 5px per side. A view with no adapter position gives -1, and -1 % 2
                // is -1 in Java, so it takes the left gap.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = DensityUtil.dp2px(view.getContext(), 5) / 2;
                } else {
                    outRect.left = DensityUtil.dp2px(view.getContext(), 5) / 2;
                }
            }
        });

        recyclerView.setAdapter(createAdapter());
    }

     private ItemAdapter<VideoItem> createAdapter() {
        adapter = new ItemAdapter<VideoItem>()
                .setViewHolderFactory(new ViewHolderFactory<VideoItem>() {
                    @Override
                    public ItemViewHolder<VideoItem> create(Context context, ViewGroup parent, int viewType) {
                        ResultViewHolder viewHolder = new ResultViewHolder(context, parent, R.layout.jg_item_ks_search_result);
                        viewHolder.setLayoutManager(layoutManager);
                        return viewHolder;
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(View view, int position, VideoItem item) {
                presenter.onItemClicked(item, position);
            }
        });
         // The adapter starts on the model's own item list.
         adapter.setData(presenter.getItems());
         return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new GridLayoutManager(getActivity(), 2);
        return layoutManager;
    }

    public void search(String searchWord) {
        presenter.search(searchWord);
    }

    /**
     * When isShowing() holds, back swaps this page for the keyword page and is consumed; otherwise
     * the base handling runs.
     */
    @Override
    public boolean onBackPressed() {
        if (isShowing()) {
            finishSearch();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Hides the result page and then shows the keyword page, only when the host is
     * JGSearchActivity; any other host is left as it is.
     */
    private void finishSearch() {
        if (getActivity() instanceof JGSearchActivity) {
            JGSearchActivity activity = (JGSearchActivity) getActivity();
            activity.hideResultPage();
            activity.showKeywordPage();
        }
    }

    /**
     * Only ends the refresh animation and leaves load-more enabled or disabled as it was.
     */
    public void onNoMoreData() {
        stopRefreshing();
    }

    public void showResults(List<VideoItem> list) {
        adapter.setData(list);
        onDataRefreshed();
    }

    /**
     * Ends the refresh and enables load-more exactly when the model's hasMore is true; the null
     * check covers calls made before initView.
     */
    public void onDataRefreshed() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setLoadMoreEnabled(presenter.hasMore());
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Scrolls the list down by 200 pixels with animation rather than jumping to position 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0,200);
        }
    }
}

/*
 * Shows search keywords in a vertical list and turns a chosen keyword into a search. initView sets
 * a linear layout manager, an ItemAdapter that builds a KeywordViewHolder for each row, and a
 * 1-pixel divider. A tapped row and a call to showKeyword both hand a KeywordItem to
 * KeywordPresenter.onKeywordSelected, which drives the hosting search activity.
 */
package cn.jiguang.junion.ui.search.keyword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemAdapter;
import cn.jiguang.junion.adapter.ItemViewHolder;
import cn.jiguang.junion.adapter.ViewHolderFactory;
import cn.jiguang.junion.listener.OnItemClickListener;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;

/**
 * 搜索词列表
 */
public final class KeywordFragment extends MvpFragment<KeywordPresenter> {

    /**
     * Assigned by createAdapter while initView runs, so it is null before then.
     */
    private ItemAdapter<KeywordItem> adapter;
    private RecyclerView recyclerView;

    /**
     * 创建fragment的实例。
     *
     * @return 一个fragment的实例
     */
    public static KeywordFragment newInstance() {
        return new KeywordFragment();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        // With a null root, the layout's own root layout params are not applied; the caller of
        // inflateContentView attaches the view.
        return inflater.inflate(R.layout.jg_activity_keyword_fragment, null);
    }

    @Override
    public void initView(View container) {
        recyclerView = container.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // ColorDrawable has no intrinsic size, and DividerItemDecoration takes each divider's
        // thickness from getIntrinsicHeight, so the override fixes every divider at 1 pixel in
        // #E9E9E9.
        divider.setDrawable(new ColorDrawable(Color.parseColor("#E9E9E9")) {
            @Override
            public int getIntrinsicHeight() {
                return 1;
            }
        });
        recyclerView.addItemDecoration(divider);

    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private RecyclerView.Adapter createAdapter() {
        // Every view type gets a KeywordViewHolder inflated from jg_item_search_result, because
        // viewType is never checked.
        adapter = new ItemAdapter<KeywordItem>().setViewHolderFactory(new ViewHolderFactory<KeywordItem>() {
            @Override
            public ItemViewHolder<KeywordItem> create(Context context, ViewGroup parent, int viewType) {
                return new KeywordViewHolder(context, parent, R.layout.jg_item_search_result);
            }
        }).setOnItemClickListener(new OnItemClickListener<KeywordItem>() {
            @Override
            public void onItemClick(View view, int position, KeywordItem item) {
                presenter.onKeywordSelected(item);
            }
        });
        return adapter;
    }

    /**
     * Wraps a typed keyword with no highlight and sends it down the same path as a tapped row, so
     * the search box is filled and the search runs.
     */
    public void showKeyword(String keyword) {
        KeywordItem keywordItem = new KeywordItem(keyword, null);

        presenter.onKeywordSelected(keywordItem);
    }
}

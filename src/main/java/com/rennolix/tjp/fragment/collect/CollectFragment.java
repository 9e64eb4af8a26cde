/*
 * Shows the user's collected items as a paged list with pull-to-refresh and load-more, fetching
 * each page through BynCollectApi and receiving results in this class's BynRequestCallback
 * methods. The shared page field decides what a response does. Page 1 replaces the list and
 * toggles an empty-state fragment in the error frame, while later pages are appended. Tapping the
 * empty view reloads from page 1 with a loading dialog, and tapping an item opens
 * GoodsInfoActivity for it.
 */
package com.rennolix.tjp.fragment.collect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.collect.CollectAdapter;
import com.rennolix.tjp.adapter.decoration.SpaceItemDecoration2;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.http.api.collect.BynCollectApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectData;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectModel;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**收藏
 *
 */
public class CollectFragment extends BaseFragment implements BynRequestCallback {

    private TwinklingRefreshLayout refreshLayout2;
    //列表
    private RecyclerView recyclerView;
    //适配器
    private CollectAdapter adapter;
    //空页面
    private DataEmptyFragment emptyFragment;
    //管理器
    private FragmentManager fragmentManager;
    /**
     * Gson target type for the JSON string carried in BynBaseModel.data.
     */
    private final Type collectType = new TypeToken<BynCollectData>(){}.getType();
    //页码
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.collect_fragment;
    }

    @Override
    public void initData() {
        // Stored once here; showCollects uses it to add and remove the empty fragment.
        fragmentManager = getFragmentManager();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        this.refreshLayout2 = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        this.refreshLayout2.setHeaderView(headerView);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //设置item间距
        recyclerView.addItemDecoration(new SpaceItemDecoration2(getContext()));
    }

    @Override
    public void initListeners() {
        refreshLayout2.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1;
                loadCollects(false);
                // The spinner is closed right after the request is issued, not when the response
                // arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is incremented before the request; a failed request gives it back.
                page = page + 1;
                loadCollects(false);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initParams() {
        loadCollects(false);
    }

    /**加载收藏列表
     *
     */
    private void loadCollects(boolean showLoading) {
        if (showLoading) {
            showLoading("加载中...");
        }
        // The request takes page at call time; the response comes back to this fragment's
        // callbacks, which check page again.
        BynCollectApi.getInstance(getContext()).getCollectList(page, this);
    }

    @Override
    public void onSuccess(String url, BynBaseModel model) {
        showCollects(model.data);
    }

    /**
     * The request layer reports a page with no items here rather than through onSuccess.
     */
    @Override
    public void onEmpty(String msg) {
        // An empty data array makes page 1 show the empty view, while on a later page it appends
        // nothing.
        showCollects("{\"data\":[]}");
    }

    @Override
    public void onFailure(int code, String message) {
        // Example: load-more raised page to 3 and the request failed, so page returns to 2; page 1
        // is never lowered.
        if (page > 1) {
            page = page - 1;
        }
        showToast(message);
    }

    @Override
    public void onFailure(String message) {
        // Same rollback as above, but without a toast.
        if (page > 1) {
            page = page - 1;
        }
    }

    @Override
    public void onReload() {
        hideLoading();
    }

    @Override
    public void onEmptyAction() {
        launchActivity(getMainActivityClass());
    }

    /**初始化列表
     *
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showCollects(String data) {
        // Null or empty data leaves the list and the empty view as they are.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        BynCollectData collectData = gson.fromJson(data, collectType);
        //管理器
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The empty view is only considered on the first page; any later page removes it.
        if (page == 1) {
            if (collectData.getData() == null || collectData.getData().isEmpty()) {
                // The isAdded check keeps repeated empty responses from adding the same fragment
                // twice.
                if (!getEmptyFragment().isAdded()) {
                    fragmentTransaction.add(getErrorFrame().getId(), getEmptyFragment());
                    fragmentTransaction.commit();
                    setErrorViewVisibility(View.VISIBLE);
                }
            } else {
                fragmentTransaction.remove(getEmptyFragment());
                fragmentTransaction.commit();
                setErrorViewVisibility(View.GONE);
            }
        } else {
            fragmentTransaction.remove(getEmptyFragment());
            fragmentTransaction.commit();
            setErrorViewVisibility(View.GONE);
        }
        // The first response creates the adapter with its items, whatever the page.
        if (adapter == null) {
            adapter = new CollectAdapter(getContext(), collectData.getData(), itemListener);
            recyclerView.setAdapter(adapter);
        } else {
            // Load-more pages append each item; page 1 replaces the whole list.
            if (page > 1) {
                for (BynCollectModel model : collectData.getData()) {
                    adapter.addItem(model);
                }
            } else {
                adapter.setData(collectData.getData());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Item点击
     */
    private final CollectAdapter.OnCollectClickListener itemListener = new CollectAdapter.OnCollectClickListener() {
        @Override
        public void onItemClick(int position, BynCollectModel collectModel) {
            // Extras are keyed "0" for the mall id, "1" for the item id and "2" for an empty
            // string.
            Map intentMap = new HashMap<>();
            intentMap.put("0", collectModel.getMall_id());
            intentMap.put("1", collectModel.getItem_id());
            intentMap.put("2", "");
            launchActivityWithExtras(GoodsInfoActivity.class, false, intentMap);
        }
    };

    /**
     * Created once and reused, so isAdded and remove in showCollects always refer to the same
     * instance.
     */
    private DataEmptyFragment getEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "还没有收藏产品呢");
            emptyFragment.setArguments(bundle);
            //刷新监听
            emptyFragment.setEmptyClickListener(emptyListener);
        }
        return emptyFragment;
    }

    /**
     * 空页面刷新监听
     */
    private final DataEmptyFragment.EmptyClickListener emptyListener = new DataEmptyFragment.EmptyClickListener() {
        @Override
        public void onEmptyClick() {
            page = 1;
            // This is the only call that passes true and shows the loading dialog.
            loadCollects(true);
        }
    };

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void onMessage(String json) {

    }

    @Override
    public boolean hasErrorView() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

}

/*
 * Shows agent orders for one status in a pull-to-refresh, paged RecyclerView, requesting them
 * through OrderApi.fetchAgentOrders and receiving the replies as an ApiCallback. bindView must run
 * before initParams attaches the refresh handlers, and initListeners makes the first page-1
 * request. Refresh and a tap on the empty view restart at page 1, while load-more raises page. The
 * page field then decides whether a reply replaces or extends the rows, and a failed request steps
 * it back. An empty first page adds a child DataEmptyFragment, and rows here get no copy action.
 */
package com.rennolix.tjp.yunzhong.fragment.order.tab;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.rennolix.tjp.yunzhong.adapter.ListDividerDecoration;
import com.rennolix.tjp.yunzhong.adapter.OrderListAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.order.OrderApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.order.YzOrderData;
import com.rennolix.tjp.yunzhong.model.order.YzOrderModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Paged agent order list. getOrderStatus() supplies the status, and subclasses override it to fix
 * one.
 */
public class TabOrderListFragment extends BaseFragment implements ApiCallback {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1, so a plain TabOrderListFragment fetches status 1. Status 0 has no case in
     * loadOrders.
     */
    protected int tab = 1;
    /**
     * 1-based page of the latest request. showOrders reads it when the reply arrives to choose
     * between replacing and appending.
     */
    protected int page = 1;
    private OrderListAdapter adapter;
    private List<YzOrderModel> orders;
    private DataEmptyFragment emptyFragment;
    /**
     * Gson target type for the reply payload, built once and reused by every parseOrders call.
     */
    private Type dataType = new TypeToken<YzOrderData>() {
    }.getType();
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    public int getLayoutId() {
        return R.layout.yz_order_type_fragment;
    }

    @Override
    public void initParams() {
        // Uses refreshLayout, which bindView assigns, so bindView must have run first.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                reload(false);
                // The spinner is finished at once, without waiting for the reply.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before fetching so that the reply is appended. For example, page 1
                // becomes 2 and the new rows go below the first page.
                page++;
                setTab(tab);
                refreshLayout.finishLoadmore();
            }

        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, Bundle state) {
        // The child manager keeps the empty-view fragment inside this fragment.
        fragmentManager = getChildFragmentManager();
        refreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        refreshLayout.setHeaderView(header);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void initListeners() {
        // First fetch, page 1, with no loading dialog.
        reload(false);
    }


    protected void reload(boolean isShowProgress) {
        if (isShowProgress) {
            showLoading("加载中...");
        }
        // Resetting page makes showOrders treat the reply as a first page and replace the rows.
        page = 1;
        setTab(getOrderStatus());
    }


    private void setTab(int tab) {
        // loadOrders picks the status through getOrderStatus(), so in subclasses this stored value
        // does not decide what is fetched.
        this.tab = tab;
        loadOrders();
    }

    /** Returns the order status shown by this list. */
    public int getOrderStatus() {
        return tab;
    }

    public void loadOrders() {
        // Only statuses 1 and 2 send a request. Any other value sends nothing, so no callback
        // follows.
        switch (getOrderStatus()) {
            case 1:
                OrderApi.getInstance(getContext()).fetchAgentOrders(1, page, this);
                break;
            case 2:
                OrderApi.getInstance(getContext()).fetchAgentOrders(2, page, this);
                break;
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(String msg, YzBaseModel model) {
        // The reply goes straight to showOrders on the thread that delivers the callback.
        showOrders(model.data);
    }

    @Override
    public void onFailure(String reason) {
        // Undoes the load-more increment so the same page is requested again. For example, if page
        // 3 fails, page drops to 2. Page 1 is never lowered to 0.
        if (page > 1) {
            page--;
        }
        showToast(reason);
    }

    @Override
    public void onError(int code, String message) {
        // Same page rollback as onFailure.
        if (page > 1) {
            page--;
        }
        showToast(message);
    }

    @Override
    public void onFinish() {
        hideLoading();
    }

    /**
     * Turns the reply's data string into orders. A payload with no data list yields an empty list,
     * treated as an empty page.
     */
    protected List<YzOrderModel> parseOrders(String json) {
        YzOrderData orderData = gson.fromJson(json, dataType);

        if (orderData.getData() == null) {
            return new ArrayList<>();
        } else {
            return orderData.getData();

        }

    }


    private void showOrders(String string) {
        orders = parseOrders(string);
        transaction = fragmentManager.beginTransaction();
        // Only page 1 can show the empty view. An empty later page leaves the earlier rows
        // visible.
        if (page == 1) {
            if (orders == null || orders.size() == 0) {
                // The isAdded check stops a repeated empty first page from adding the same
                // fragment twice.
                if (!getEmptyFragment().isAdded()) {
                    int id = getErrorFrame().getId();
                    transaction.add(id, getEmptyFragment());
                    transaction.commit();
                    setErrorViewVisibility(View.VISIBLE);
                }
            } else {
                transaction.remove(getEmptyFragment());
                transaction.commit();
                setErrorViewVisibility(View.GONE);
            }
        } else {
            transaction.remove(getEmptyFragment());
            transaction.commit();
            setErrorViewVisibility(View.GONE);
        }

        if (adapter == null) {
            // A null copy listener means these rows have no copy callback.
            adapter = new OrderListAdapter(getContext(), orders, null);
            recyclerView.setAdapter(adapter);
        } else {
            // page > 1 marks a load-more reply, whose rows are appended below the earlier pages.
            if (page > 1) {
                for (YzOrderModel entity : orders) {
                    adapter.addItem(entity);
                }

            } else {
                adapter.replaceItems(orders);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Built once and cached, so the isAdded checks and remove calls always refer to the same
     * instance.
     */
    private BaseToolbarFragment getEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            // Bundle key "0" holds the image resource and key "1" holds the message text.
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "还没有订单噢～");
            emptyFragment.setArguments(bundle);
            emptyFragment.setEmptyClickListener(emptyListener);
        }

        return emptyFragment;
    }

    /**
     * Tapping the empty view retries from page 1 with the loading dialog shown.
     */
    private DataEmptyFragment.EmptyClickListener emptyListener = new DataEmptyFragment.EmptyClickListener() {
        @Override
        public void onEmptyClick() {
            page = 1;
            reload(true);
        }
    };

    @Override
    public boolean hasErrorView() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public void handleEvent(Object msg) {

    }
}

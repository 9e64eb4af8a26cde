/*
 * Pages through one academy category's essays with pull-to-refresh and load-more, and opens a
 * tapped essay. initData reads the category id, and initListeners sends the first request. Each
 * refresh resets pageNo to 1 and each load-more increments it before calling loadEssays. Responses
 * go to showList, which creates the adapter on the first response, replaces the rows for page 1
 * and appends later pages. A failed load-more rolls pageNo back so the same page is requested
 * again next time.
 */
package com.rennolix.tjp.fragment.college;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.college.EssayInfoActivity;
import com.rennolix.tjp.adapter.essay.EssayListAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.essay.EssayDataModel;
import com.rennolix.tjp.essay.EssayModel;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.academy.AcademyApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EssayListFragment extends BaseFragment {
    private int categoryId;
    /**
     * Page sent with the next request. It starts at 1 and is shared by refresh, load-more and the
     * rollback in restorePage.
     */
    private int pageNo = 1;
    private EssayListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Gson target type for the response body, built once per instance.
     */
    private final Type listType = new TypeToken<EssayDataModel>(){}.getType();
    private TwinklingRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.essay_list_fragment;
    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) v.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(header);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        assert getArguments() != null;
        // Reads the category id from argument key "0". Bundle.getInt yields 0 when the key is
        // absent.
        categoryId = getArguments().getInt("0");
    }

    @Override
    public void initParams() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNo = 1;
                loadEssays();
                // The refresh indicator is closed right after the request is sent, not when its
                // response arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // pageNo moves ahead before the request, so showList sees pageNo > 1 and appends.
                // restorePage undoes this step if the request fails.
                pageNo ++;
                loadEssays();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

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
    public void initListeners() {
        loadEssays();
    }

    private void loadEssays() {
        // The page is captured at send time so a failure can roll back only the page this request
        // asked for.
        final int requestedPage = pageNo;
        AcademyApi.getInstance(getContext()).fetchAcademyContent(pageNo, categoryId, new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel yzBaseModel) {
                // The raw data string is passed on unparsed; showList turns it into an
                // EssayDataModel.
                showList(yzBaseModel.data);
            }

            @Override
            public void onError(int code, String message) {
                // Example: a load-more moves pageNo from 2 to 3, the request errors, and
                // restorePage returns it to 2.
                restorePage(requestedPage);
                showToast(message);
            }

            @Override
            public void onFailure(String message) {
                // Rolls the page back like onError but shows no message.
                restorePage(requestedPage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void restorePage(int requestedPage) {
        // Rolls back only a load-more (page above 1), and only if no later refresh or load-more
        // has moved pageNo since. Page 1 is never decremented.
        if (requestedPage > 1 && pageNo == requestedPage) {
            pageNo--;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showList(String data) {
        EssayDataModel model = gson.fromJson(data, listType);
        List<EssayModel> list;
        // A response without a data list is treated as an empty page rather than null.
        if(model.getData() == null) {
            list = new ArrayList<>();
        } else {
            list = model.getData();
        }
        // Whichever page arrives first creates the adapter with its rows; every later response
        // goes through the append-or-replace branch.
        if(adapter == null) {
            adapter = new EssayListAdapter(getContext(), list, itemClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages are appended, the first page replaces the list
            if(pageNo > 1) {
                // An empty later page leaves the existing rows untouched.
                if(list == null || list.isEmpty())return;
                for(EssayModel item : list) {
                    adapter.addItem(item);
                }
                adapter.notifyDataSetChanged();
            }else{
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private final EssayListAdapter.ItemClickListener itemClickListener = new EssayListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int pos, EssayModel data) {
            Map<String, Object> args = new HashMap<>();
            // The essay's url goes under key "0" and its title under "1" in the extras for
            // EssayInfoActivity.
            args.put("0", data.getUrl());
            args.put("1", data.getTitle());
            launchActivityWithExtras(EssayInfoActivity.class, false, args);
        }
    };
}

/*
 * Shows essay categories in a vertical list with pull-to-refresh and load-more. initListeners
 * loads the first page; a pull-to-refresh resets pageIndex to 1 and a load-more raises it, and
 * both call loadEssayList. updateList parses the categories from the response: the first success
 * creates the adapter, a later page 1 replaces its data, and higher pages are appended. When a
 * request fails, pageIndex is stepped back. Tapping a category opens EssayListByIdActivity and
 * tapping an essay opens EssayInfoActivity, each with extras keyed "0" and "1".
 */
package com.rennolix.tjp.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.college.EssayInfoActivity;
import com.rennolix.tjp.activity.college.EssayListByIdActivity;
import com.rennolix.tjp.adapter.college.EssayCategoryAdapter;
import com.rennolix.tjp.adapter.college.EssayItemAdapter;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.essay.EssayCategoryData;
import com.rennolix.tjp.essay.EssayCategoryModel;
import com.rennolix.tjp.essay.EssayModel;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.academy.AcademyApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollegeFragment extends BaseWebFragment {

    private RecyclerView recyclerView;
    private EssayCategoryAdapter essayAdapter;
    /**
     * The page the most recent request asked for, which is shared by the refresh callbacks, the
     * error handlers and updateList. It is raised before a load-more request and lowered again on
     * failure. For example, if page 3 fails it goes back to 2, so the next load-more asks for page
     * 3 again.
     */
    private int pageIndex = 1;

    private TwinklingRefreshLayout refreshLayout;
    /**
     * EssayCategoryData is not generic, so this Type is just that class.
     */
    private final Type listType = new TypeToken<EssayCategoryData>() {
    }.getType();

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        refreshLayout = v.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = v.findViewById(R.id.recyclerView);

        ProgressLayout refreshHeader = new ProgressLayout(getContext());
        refreshHeader.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(refreshHeader);

        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager liner = new LinearLayoutManager(getContext());
        liner.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(liner);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initParams() {
        // pageIndex is changed before loadEssayList runs, because the request reads it directly.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                loadEssayList();
                // finishRefreshing is called as soon as the request is sent, so the header closes
                // before the response arrives; the same holds for finishLoadmore below.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                loadEssayList();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initListeners() {
        loadEssayList();
    }

    @Override
    public void handleEvent(Object event) {

    }

    /**
     * 请求文章数据
     */
    private void loadEssayList() {
        AcademyApi.getInstance(getContext()).getEssayList(pageIndex, new ApiCallback() {
            @Override
            public void onSuccess(String respString, YzBaseModel body) {
                // body.data holds the response payload as a JSON string, which updateList parses.
                updateList(body.data);
            }

            @Override
            public void onError(int state, String error) {
                // pageIndex never goes below 1, so a failed refresh of page 1 leaves it at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(error);
            }

            @Override
            public void onFailure(String error) {
                // Failures roll back the page the same way as errors but show no toast.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onMessage(String yzBase) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateList(String respString) {
        EssayCategoryData listDto = gson.fromJson(respString, listType);
        List<EssayCategoryModel> dataList;
        // Null categories become an empty list, so the adapter always receives a non-null list.
        if (listDto.getCategories() == null) {
            dataList = new ArrayList<>();
        } else {
            dataList = listDto.getCategories();
        }
        // The first successful response creates the adapter, whatever pageIndex is at that moment.
        if (essayAdapter == null) {
            essayAdapter = new EssayCategoryAdapter(getContext(), dataList, essayClickListener, collegeClickListener);
            recyclerView.setAdapter(essayAdapter);
        } else {
            // An empty page above 1 returns without touching the list, and pageIndex is not rolled
            // back here, so the next load-more asks for the page after the empty one.
            if (pageIndex > 1) {
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                for (EssayCategoryModel dto : dataList) {
                    essayAdapter.addData(dto);
                }
                essayAdapter.notifyDataSetChanged();
            } else {
                // Page 1 replaces the whole list, which is how a pull-to-refresh drops the pages
                // appended earlier.
                essayAdapter.setData(dataList);
                essayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 分类点击事件
     */
    private final EssayCategoryAdapter.OnCategoryClickListener essayClickListener = new EssayCategoryAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, EssayCategoryModel dto) {
            // EssayListByIdActivity receives the category id under "0" and the category title
            // under "1".
            Map params = new HashMap<>();
            params.put("0", dto.getId());
            params.put("1", dto.getTitle());
            launchActivityWithExtras(EssayListByIdActivity.class, false, params);
        }
    };

    private final EssayItemAdapter.OnEssayClickListener collegeClickListener = new EssayItemAdapter.OnEssayClickListener() {
        @Override
        public void onEssayClick(int position, EssayModel model) {
            // EssayInfoActivity reads "0" as the url and "1" as the title.
            Map params = new HashMap<>();
            params.put("0", model.getUrl());
            params.put("1", model.getTitle());
            launchActivityWithExtras(EssayInfoActivity.class, false, params);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}

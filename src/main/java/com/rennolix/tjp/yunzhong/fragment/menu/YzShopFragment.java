/*
 * Builds a category browser on two recyclers: a parent list and a child list. It fetches
 * categories through CategoryApi and configures both lists according to the max_level the server
 * returns. At level 2, the child list holds the same top-level items, scrolling it moves the
 * parent selection, and tapping a parent scrolls the child list. At level 3, the child list shows
 * the selected parent's children, and pull-down or load-more steps to the previous or next parent.
 * Child taps go through openTarget, which opens TargetActivity or first asks for login (request
 * 1000); the stored params replay the target once login succeeds.
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.fragment.menu.CategoryFragment2;
import com.rennolix.tjp.util.ConfigUtils;
import com.rennolix.tjp.view.index.IndexViewCallback;
import com.rennolix.tjp.yunzhong.adapter.category.ChildCategoryAdapter;
import com.rennolix.tjp.yunzhong.adapter.category.ChildCategoryListener;
import com.rennolix.tjp.yunzhong.adapter.category.ParentCategoryAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.category.CategoryApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesData;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YzShopFragment extends CategoryFragment2 implements IndexViewCallback {

    /** 类型 */
    private final Type categoriesType = new TypeToken<YzCategoriesData>() {}.getType();
    /**
     * A Jackson mapper, used only to convert a category's raw target object into YzTargetType;
     * JSON parsing itself uses the inherited super.gson.
     */
    private ObjectMapper gson;

    /**
     * Level 2 is the default until bindCategories overwrites it; shape and radius are only
     * forwarded to the child adapter.
     */
    private int maxLevel = 2;
    private int shape = 1;
    private int radius = 0;

    /** 数据集 */
    private List<YzCategoriesModel> categories;

    /** 适配器 */
    private ParentCategoryAdapter categoryAdapter;
    private ChildCategoryAdapter childAdapter;

    /** 一级点击 */
    private final ParentCategoryAdapter.OnCategoryClickListener categoryClickListener = new ParentCategoryAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, YzCategoriesModel entity) {
            // The parent is highlighted first; for any maxLevel other than 2 or 3, highlighting is
            // all that happens.
            categoryAdapter.setSelectedPosition(position);
            switch (maxLevel) {
                case 2:
                    LinearLayoutManager childManager = (LinearLayoutManager) childRecycler.getLayoutManager();
                    assert childManager != null;
                    // Valid because in level-2 mode the child adapter holds the same list as the
                    // parent, so the indexes line up.
                    childManager.scrollToPositionWithOffset(position, 0);
                    break;
                case 3:
                    selectCategory(position);
                    break;
            }
        }
    };

    /** 二级点击 */
    private final ChildCategoryListener.OnChildClickListener childClickListener2 = new ChildCategoryListener.OnChildClickListener() {
        @Override
        public void onChildClick(int position, YzCategoriesModel model) {
            // Any other maxLevel ignores the tap.
            if (maxLevel == 2) {
                if (model.getTarget() != null) {
                    YzTargetType targetType = gson.convertValue(model.getTarget(), YzTargetType.class);
                    // An empty keyword with type -1 turns the tap into a keyword search on the
                    // title. For example, title "Shoes" with target {keyword:""} opens type -1
                    // with keyword "Shoes"; otherwise the raw target and its type are passed
                    // unchanged.
                    if (TextUtils.isEmpty(targetType.getKeyword()) && model.getTarget_type() == -1) {
                        targetType.setKeyword(model.getTitle());
                        openTarget(position, model.getTitle(), model.getNeed_login(), -1, targetType);
                    } else {
                        openTarget(position, model.getTitle(), model.getNeed_login(), model.getTarget_type(), model.getTarget());
                    }
                } else {
                    // A category without a target falls back to a type -1 keyword search built
                    // from its title.
                    YzTargetType targetType = new YzTargetType();
                    targetType.setKeyword(model.getTitle());
                    openTarget(position, model.getTitle(), model.getNeed_login(), -1, targetType);
                }
            } else if (maxLevel == 3) {
                openTarget(position, model.getTitle(), model.getNeed_login(), model.getTarget_type(), model.getTarget());
            }
        }
    };

    /** 参数 */
    private Map<String, Object> params = new HashMap<>();

    @Override
    public void initData() {
        // Created before super.initData so the mapper exists before any tap can use it.
        gson = new ObjectMapper();
        super.initData();
    }

    @Override
    public void requestCategories() {
        CategoryApi.getInstance(getContext()).fetchCategories(new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel model) {
                // onError and onFailure do nothing, so a failed load leaves the previous lists as
                // they were.
                bindCategories(model.data);
            }

            @Override
            public void onError(int code, String message) { }

            @Override
            public void onFailure(String message) { }

            @Override
            public void onFinish() { }
        });
    }

    /** 绑定列表数据 */
    @Override
    public void bindCategories(String json) {
        // 分解数据
        YzCategoriesData data = super.gson.fromJson(json, categoriesType);
        // Level, shape, radius and list are replaced on every load, so a refresh can switch
        // between the level-2 and level-3 layouts.
        maxLevel = data.getMax_level();
        shape = data.getShape();
        radius = data.getRadius();
        categories = data.getList();
        // 适配一级
        if (categoryAdapter == null) {
            // The adapter is created once; later loads reuse it and move the selection back to the
            // first parent.
            categoryAdapter = new ParentCategoryAdapter(getContext(), categories, categoryClickListener);
            parentRecycler.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setData(categories);
            categoryAdapter.setSelectedPosition(0);
        }
        // 根据最大层级
        switch (maxLevel) {
            // Any max_level other than 2 or 3 leaves the child list and the refresh behaviour
            // unconfigured.
            case 2:
                setRefreshEnabled(true);
                setLoadMoreEnabled(false);
                initChildRecycler(categories);
                setupSingleLevelRefresh();
                break;
            case 3:
                setRefreshEnabled(true);
                setLoadMoreEnabled(true);
                // Opens on the first parent; categories.get(0) assumes the list has at least one
                // entry.
                selectCategory(0);
                // This also removes the level-2 scroll listener, so scrolling no longer changes
                // the parent selection.
                setupTwoLevelRefresh();
                break;
        }
    }

    /** 设置二级数据，用于三级类型 */
    @SuppressLint("NotifyDataSetChanged")
    private void selectCategory(int index) {
        // Fills the child list with the children of categories[index], reusing the adapter when
        // one exists and reapplying radius and shape each time.
        categoryAdapter.setSelectedPosition(index);
        if (childAdapter == null) {
            childAdapter = new ChildCategoryAdapter(getContext(), categories.get(index).getChild(), childClickListener2);
            childAdapter.setRadius(radius);
            childAdapter.setShape(shape);
            childRecycler.setAdapter(childAdapter);
        } else {
            childAdapter.setRadius(radius);
            childAdapter.setShape(shape);
            childAdapter.setData(categories.get(index).getChild());
            childAdapter.notifyDataSetChanged();
        }
        // Each switch of parent starts the child list at the top.
        childRecycler.scrollToPosition(0);
    }

    /** 设置二级数据集，用于二级类型 */
    @SuppressLint("NotifyDataSetChanged")
    private void initChildRecycler(List<YzCategoriesModel> list) {
        if (childAdapter == null) {
            childAdapter = new ChildCategoryAdapter(getContext(), list, childClickListener2);
            childAdapter.setRadius(radius);
            childAdapter.setShape(shape);
            childRecycler.setAdapter(childAdapter);
        } else {
            childAdapter.setRadius(radius);
            childAdapter.setShape(shape);
            childAdapter.setData(list);
            childAdapter.notifyDataSetChanged();
        }
    }

    /** 打开目标 */
    @Override
    public void openTarget(int position, String value, int level, int type, Object target) {
        // The level argument carries need_login: 1 means login is required.
        params.put("0", type);
        params.put("1", target);
        params.put("2", value);
        if (level == 1 && ConfigUtils.isNotLoggedIn(getContext())) {
            // Request code 1000 is matched in onActivityResult, which then launches the same
            // params.
            launchActivityForResult(1000, getLoginActivityClass());
        } else {
            launchActivityWithExtras(TargetActivity.class, false, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored here, but super still receives them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                // 授权成功
                if (params != null) {
                    launchActivityWithExtras(TargetActivity.class, false, params);
                }
            } else if (requestCode == 2000) {
                // 打开目标
                int position = data.getIntExtra("0", 0);
                // Request 2000 returns a position under "0" and a serialized category under "1",
                // which are opened like a tap.
                YzCategoriesModel model = (YzCategoriesModel) data.getSerializableExtra("1");
                openTarget(position, model.getTitle(), model.getNeed_login(), model.getTarget_type(), model.getTarget());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 滑动监听 */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only used in level-2 mode: the first visible child row becomes the selected and
            // visible parent, because both lists hold the same items.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager != null) {
                if (maxLevel == 2) {
                    int position = manager.findFirstVisibleItemPosition();
                    categoryAdapter.setSelectedPosition(position);
                    parentRecycler.scrollToPosition(position);
                }
            }
        }
    };

    /** 设置二级刷新 */
    private void setupSingleLevelRefresh() {
        // Switches back to level-2 mode: scrolling the child list drives the parent selection
        // again.
        childRecycler.addOnScrollListener(scrollListener);
        // 添加头部
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The spinner is stopped at once, and the whole category list is then reloaded.
                refreshLayout.finishRefreshing();
                requestCategories();
            }
        });
    }

    /** 设置三级刷新 */
    private void setupTwoLevelRefresh() {
        childRecycler.removeOnScrollListener(scrollListener);
        // 添加头部
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.text_color_6));
        refreshLayout.setHeaderView(headerView);
        // 添加监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshLayout.finishRefreshing();
                // Pulling down steps back one parent. With parent 2 selected, parent 1 is shown;
                // with parent 0 selected, the position becomes -1 and the categories reload.
                int position = categoryAdapter.getSelectedPosition() - 1;
                if (position < 0) {
                    requestCategories();
                    return;
                }
                selectCategory(position);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.finishLoadmore();
                // Loading more steps forward one parent. With 5 parents and parent 4 selected, the
                // position becomes 5, which is not below 5, so nothing changes.
                int position = categoryAdapter.getSelectedPosition() + 1;
                if (position >= categoryAdapter.getItemCount()) {
                    return;
                }
                selectCategory(position);
            }
        });
    }

    /** 设置头部刷新 */
    private void setRefreshEnabled(boolean enabled) {
        // Running animations are stopped before the flag changes, so a disabled header is not left
        // spinning.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        refreshLayout.setEnableRefresh(enabled);
    }

    /** 设置尾部加载更多 */
    private void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // offsetView is passed so the white status bar tint lines up with this layout.
        setStatusBarColorWithTint(com.chaohuicai.tjp.R.color.white, 0, offsetView, false);
    }

    @Override
    public boolean isRefreshEnabled() {
        // Always true; the actual on/off state is set at runtime through setRefreshEnabled and
        // setLoadMoreEnabled.
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

}

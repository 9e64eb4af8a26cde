/*
 * Shows a two-pane category menu whose left and right lists are built from one fetched list.
 * requestCategories fetches the categories, and bindCategories parses them with the base class's
 * gson. The same list goes to a parent adapter on the left and a child adapter on the right, so
 * position N names the same category in both lists. Tapping a parent scrolls the child list to
 * that position; scrolling the child list highlights and reveals the parent at its first visible
 * position. Tapping a child category opens GoodsListByCategoryActivity with that category.
 */
package com.rennolix.tjp.fragment.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.adapter.category.CategoryAdapter;
import com.rennolix.tjp.adapter.category.CategoryBannerAdapter;
import com.rennolix.tjp.adapter.category.GoodsCategoryAdapter;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.category.list.BynCategoryRequest;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment2 extends BaseWebFragment {

    protected LinearLayout offsetView;                  //需要偏移的View
    protected RecyclerView parentRecycler;              //父分类RecyclerView
    private ImageButton backBtn;                        //返回按钮
    protected RecyclerView childRecycler;               //子RecyclerView
    protected TwinklingRefreshLayout refreshLayout;     //刷新组件

    /**
     * Gson needs this captured generic type to build a List of BynCategoryModelV3 instead of a
     * list of plain maps; it is built once per fragment and reused by every bind.
     */
    private final Type categoryListType = new TypeToken<List<BynCategoryModelV3>>(){}.getType();     //父分类列表数据类型
    /**
     * Created in bindCategories and replaced on each successful bind; the parent click listener
     * and the child scroll listener both act on whichever instance is current.
     */
    private CategoryAdapter parentAdapter;                        //父分类 适配器

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View v, Bundle savedInstanceState) {
        offsetView = v.findViewById(R.id.viewNeedOffset);

        refreshLayout = v.findViewById(R.id.twinklingRefreshLayout);
        // Both flags are read once here from the overridable methods, so a subclass has to return
        // its final value before the view is bound.
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setEnableLoadmore(isLoadMoreEnabled());

        parentRecycler =  v.findViewById(R.id.recyclerViewParent);
        childRecycler = v.findViewById(R.id.recyclerViewChild);
        // These managers only serve until data arrives; bindCategories and initChildRecycler
        // install fresh ones on each bind.
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getContext());
        rightLayoutManager.setOrientation(RecyclerView.VERTICAL);
        childRecycler.setLayoutManager(rightLayoutManager);

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getContext());
        leftLayoutManager.setOrientation(RecyclerView.VERTICAL);
        parentRecycler.setLayoutManager(leftLayoutManager);

        backBtn = v.findViewById(R.id.backBtn);
        if(showBackButton()){
            backBtn.setVisibility(View.VISIBLE);
        }else{
            backBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initParams() {
        // Uses offsetView and backBtn, which are found in bindView, so bindView must have run
        // before this.
        setViewStatusBarColor(0, offsetView);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initListeners() {
        // Categories load as soon as listeners are set up; nothing else in this class calls
        // requestCategories.
        requestCategories();
    }

    @Override
    public void handleEvent(Object obj) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    /**
     * 是否启用返回按钮
     * @return  默认不启用
     */
    public boolean showBackButton(){
        // Subclasses override this together with isRefreshEnabled and isLoadMoreEnabled; bindView
        // reads each of them once.
        return false;
    }


    /**
     * 请求分类数据
     */
    public void requestCategories(){
        BynCategoryRequest.getInstance(getContext())
                .requestCategoryList(new BynRequestCallback() {
                    @Override
                    public void onSuccess(String msg, BynBaseModel data) {
                        // data.data carries the raw JSON text of the category list, which
                        // bindCategories parses.
                        bindCategories(data.data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        resetAndDismiss();
                    }

                    @Override
                    public void onTip(String message) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    //父分类点击监听器
    private CategoryAdapter.OnCategorySelectedListener parentClickListener = new CategoryAdapter.OnCategorySelectedListener() {
        @Override
        public void onCategorySelected(int position, BynCategoryModelV3 data) {
            // An offset of 0 puts child item position at the top edge, so tapping parent 3 lines
            // child section 3 up with the top; the scroll callback that follows selects parent 3
            // again from the first visible item.
            parentAdapter.setSelectedPosition(position);// 选中位置
            ((LinearLayoutManager) childRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);// 滑动到指定的位置
        }
    };

    //子分类点击监听器
    private CategoryBannerAdapter.CategoryBannerCallback childClickListener = new CategoryBannerAdapter.CategoryBannerCallback() {
        @Override
        public void onCategoryClick(int position, BynCategoryModelV3 data) {
            // The category travels under key "0", so the receiving screen has to read it back with
            // that same key.
            Map args = new HashMap<>();
            args.put("0", data);
            // 跳转到分类商品列表页面
            launchActivityWithExtras(GoodsListByCategoryActivity.class, false, args);
        }
    };

    /**
     * 绑定分类数据
     * @param data 分类列表的json
     */
    public void bindCategories(String data){
        // Because both adapters are built from this one list, a parent index and a child index
        // always refer to the same category.
        List<BynCategoryModelV3> menuOfParent = gson.fromJson(data, categoryListType);
        // 父分类列表绑定
        LinearLayoutManager leftManager = new LinearLayoutManager(getContext());
        leftManager.setOrientation(RecyclerView.VERTICAL);
        parentRecycler.setLayoutManager(leftManager);
        parentAdapter = new CategoryAdapter(getContext(), menuOfParent, parentClickListener);
        parentRecycler.setAdapter(parentAdapter);
        //初始化子类列表
        initChildRecycler(menuOfParent);
        // A reload replaces the listener of the previous bind.
        childRecycler.clearOnScrollListeners();
        childRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//滑动状态改变
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//滑动中
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // The topmost child row drives the highlight: if child rows 4 to 7 are on
                    // screen, parent 4 is selected and scrolled into view.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    parentAdapter.setSelectedPosition(firstVisiblePosition);
                    parentRecycler.scrollToPosition(firstVisiblePosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化子分类列表
     * @param data 分类列表
     */
    private void initChildRecycler(List<BynCategoryModelV3> data) {
        // The child adapter gets childClickListener, so every child tap routes to
        // GoodsListByCategoryActivity.
        GoodsCategoryAdapter childAdapter = new GoodsCategoryAdapter(getContext(), data, childClickListener);
        LinearLayoutManager rightManager = new LinearLayoutManager(getContext());
        rightManager.setOrientation(RecyclerView.VERTICAL);
        childRecycler.setLayoutManager(rightManager);
        childRecycler.setAdapter(childAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is applied again on each resume, relative to the same offsetView that
        // initParams used.
        setStatusBar(0, offsetView, false);
    }

    /**
     * 是否启用下拉刷新功能
     * @return  默认不启用
     */
    public boolean isRefreshEnabled(){
        return false;
    }

    /**
     * 是否启用加载更多功能
     * @return  默认不启用
     */
    public boolean isLoadMoreEnabled(){
        return false;
    }
}

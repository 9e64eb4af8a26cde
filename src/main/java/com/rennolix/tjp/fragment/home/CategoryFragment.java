/*
 * Loads the category list when the fragment sets up its listeners, shows it as a horizontal strip,
 * and reports loads and taps to an optional CategorySelectListener. The request callback parses
 * the response's data string into a list and puts a synthetic entry at the front. It then builds a
 * fresh adapter and makes that front entry the selected category. Taps pass through
 * adapterCallback, which moves the adapter's highlight, records the selection and forwards the
 * position and item. setSelectListener must be called before the response arrives, or that load's
 * onCategoriesLoaded is never delivered.
 */
package com.rennolix.tjp.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.category.CategoryAdapter2;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.category.list.BynCategoryRequest;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    private RecyclerView categoryRecycler;
    private CategoryAdapter2 categoryAdapter;
    private CategorySelectListener selectListener;
    private List<BynCategoryModelV3> categories;
    private BynCategoryModelV3 selectedCategory;
    /**
     * Gson needs a Type token to keep the element type of a generic list; with a raw List it would
     * not build BynCategoryModelV3 objects.
     */
    private final Type categoryListType = new TypeToken<List<BynCategoryModelV3>>(){}.getType();

    /**
     * This reads categoryAdapter, so it can only fire after setCategoryData has built the adapter.
     * The whole strip is redrawn so that the old highlight clears and the new one appears.
     */
    private final CategoryAdapter2.CategoryItemCallback adapterCallback = new CategoryAdapter2.CategoryItemCallback() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void itemCallback(int position, BynCategoryModelV3 category) {
            categoryAdapter.setSelectedPosition(position);
            categoryAdapter.notifyDataSetChanged();
            selectedCategory = category;
            if(selectListener != null){
                selectListener.onCategoryChanged(position, category);
            }
        }
    };

    @Override
    public void initParams() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        categoryRecycler = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void initListeners() {
        // The category request starts from this hook; nothing else in this class starts it, so
        // each call of this hook fetches the list once.
        loadCategories();
    }

    private void loadCategories() {
        BynCategoryRequest.getInstance(getContext()).requestCategoryList(new BynRequestCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String requestUrl, BynBaseModel responseModel) {
                // Only success has an effect; on start, finish, failure or error the strip stays
                // empty and no listener is told.
                setCategoryData(responseModel.data);
            }

            @Override
            public void onFailure(String requestUrl) {

            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });
    }

    private void setCategoryData(String data) {
        // gson is inherited from BaseFragment; data must be a JSON array string of categories.
        categories = gson.fromJson(data, categoryListType);
        // The synthetic entry takes index 0 with -1 for id, level and parent id, which lets
        // listeners tell it apart. Adapter positions count it, so the first server category
        // arrives as position 1.
        BynCategoryModelV3 firstCategoryM = new BynCategoryModelV3();
        firstCategoryM.setId(-1);
        firstCategoryM.setLevel(-1);
        firstCategoryM.setParent_id(-1);
        firstCategoryM.setName("首页");
        firstCategoryM.setSname("首页");
        categories.add(0, firstCategoryM);
        // Each load builds a new layout manager and adapter, replacing any from an earlier load.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(manager);
        categoryAdapter = new CategoryAdapter2(getContext(), categories, adapterCallback);
        categoryRecycler.setAdapter(categoryAdapter);
        // The synthetic entry has just been added, so at this point the default selection is that
        // entry.
        if(categories != null && categories.size() > 0){
            setSelectedCategory(categories.get(0));
        }
        // Listeners get the same list object the adapter shows, synthetic entry included.
        if(selectListener != null){
            selectListener.onCategoriesLoaded(categories);
        }
    }

    public void setSelectListener(CategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.category_fragment;
    }

    @Override
    public void handleEvent(Object data) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    /**
     * Only stores the value; it neither moves the adapter highlight nor calls the listener.
     */
    public void setSelectedCategory(BynCategoryModelV3 category) {
        this.selectedCategory = category;
    }

    public BynCategoryModelV3 getSelectedCategory() {
        return this.selectedCategory;
    }

    public interface CategorySelectListener{
        void onCategoryChanged(int position, BynCategoryModelV3 selectedCategory);
        void onCategoriesLoaded(List<BynCategoryModelV3> categories);
    }
}

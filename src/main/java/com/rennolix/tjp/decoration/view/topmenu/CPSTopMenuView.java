/*
 * Shows a horizontal row of category tabs in a RecyclerView and reports tab taps to an outside
 * listener. One initTopMenu overload converts loosely typed remote data and puts a fixed leading
 * entry before the remote categories. The other takes a ready list, sets up the horizontal layout
 * and builds a fresh adapter carrying the stored tab colors. Taps reach the internal callback,
 * which marks the tapped position as selected, redraws the row and then forwards the event.
 * setTabColor and setTabActiveColor must run before initTopMenu(List), since the colors are copied
 * into the adapter only when it is built.
 */
package com.rennolix.tjp.decoration.view.topmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.category.CategoryAdapter2;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.topmenu.data.RemoteData;
import com.rennolix.tjp.fragment.home.CategoryFragment;

import java.util.List;

public class CPSTopMenuView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private RecyclerView recyclerView;
    private CategoryAdapter2 categoryHorizontalAdapter;
    private CategoryFragment.CategorySelectListener categoryChangeCallback;
    /**
     * Both colors start as white and are read only when initTopMenu(List) creates an adapter.
     */
    private String tab_color = "#FFFFFF";
    private String tab_active_color = "#FFFFFF";

    public CPSTopMenuView(Context context) {
        super(context);
        initView();
    }

    public CPSTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSTopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSTopMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_top_menu_view, this,true);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initTopMenu(Object data){
        try {
            RemoteData remoteData = objectMapper.convertValue(data, RemoteData.class);
            // The prepended entry uses -2 for its id, level and parent, and
            // FragmentFactory.createCategoryFragment maps id -2 to DecorationFragment2.
            BynCategoryModelV3 model = new BynCategoryModelV3();
            model.setId(-2);
            model.setLevel(-2);
            model.setParent_id(-2);
            model.setName("首页");
            model.setSname("首页");
            // Inserting at index 0 needs a mutable app_data list. A null list throws here, and the
            // catch leaves the row as it was.
            remoteData.getApp_data().add(0, model);
            // The first call builds an adapter with no item callback, and later calls reuse it and
            // only swap its data.
            if (categoryHorizontalAdapter == null) {
                categoryHorizontalAdapter = new CategoryAdapter2(getContext(), remoteData.getApp_data(), null);
                recyclerView.setAdapter(categoryHorizontalAdapter);
            } else {
                categoryHorizontalAdapter.setData(remoteData.getApp_data());
                categoryHorizontalAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initTopMenu(List<BynCategoryModelV3> data){
        try {
            // A new layout manager and a new adapter are built on every call, so an earlier
            // adapter and its selected position are dropped.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            categoryHorizontalAdapter = new CategoryAdapter2(getContext(), data, callback);
            categoryHorizontalAdapter.setTabColor(tab_color);
            categoryHorizontalAdapter.setTabActiveColor(tab_active_color);
            recyclerView.setAdapter(categoryHorizontalAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This is a field initializer, so it is set before any constructor body runs and before either
     * initTopMenu can use it.
     */
    private final CategoryAdapter2.CategoryItemCallback callback =  new CategoryAdapter2.CategoryItemCallback() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void itemCallback(int position, BynCategoryModelV3 data) {
            // The selection is updated and all rows are redrawn before the listener is told, so
            // the row already shows the new tab when the listener runs.
            categoryHorizontalAdapter.setSelectedPosition(position);
            categoryHorizontalAdapter.notifyDataSetChanged();
            if (categoryChangeCallback != null) {
                categoryChangeCallback.onCategoryChanged(position, data);
            }
        }
    };

    public void setCategoryChangeCallback(CategoryFragment.CategorySelectListener categoryChangeCallback) {
        this.categoryChangeCallback = categoryChangeCallback;
    }

    public void setTabColor(String tab_color) {
        this.tab_color = tab_color;
    }

    public void setTabActiveColor(String tab_active_color) {
        this.tab_active_color = tab_active_color;
    }
}

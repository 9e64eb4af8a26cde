/*
 * Builds the home page from stored decoration JSON. If the first component is the top menu, the
 * header views are shown and styled from that component's remote_data. A home category with id -2
 * is then prepended, and one child fragment per category is swapped into mainView. Each is created
 * on first selection, and the rest are hidden. Otherwise the header is hidden and a single
 * DecorationFragment2 is added to mainView. loadDecoration relies on bindView having run first,
 * because it uses the views and the transaction created there. onResume colors the status bar and
 * the root layout.
 */
package com.rennolix.tjp.decoration.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.decoration.view.search.CPSSearchView;
import com.rennolix.tjp.decoration.view.topmenu.CPSTopBgView;
import com.rennolix.tjp.decoration.view.topmenu.CPSTopMenuView;
import com.rennolix.tjp.decoration.view.topmenu.data.RemoteData;
import com.rennolix.tjp.fragment.home.CategoryFragment;
import com.rennolix.tjp.util.FragmentFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationFragment extends BaseDecorationFragment {
    /**
     * initData turns off failure on unknown properties, so remote_data may carry fields that
     * RemoteData lacks.
     */
    private final ObjectMapper jsonMapper = new ObjectMapper();
    private FragmentManager fragmentManager;
    /**
     * Created in bindView and committed only by the content-fragment branch. showCategory replaces
     * it with a fresh transaction each time.
     */
    private FragmentTransaction fragmentTransaction;
    private ConstraintLayout rootLayout;
    private CPSTopBgView topBgView;
    private CPSSearchView searchView;
    private CPSTopMenuView topMenuView;
    private LinearLayout offsetView;

    private Type dataType = new TypeToken<DecorationData>() {
    }.getType();
    /**
     * Keys are category ids. A null value marks a category whose fragment has not been created
     * yet.
     */
    private Map<Integer, BaseToolbarFragment> fragmentMap;
    private DecorationFragment2 contentFragment;
    private BaseToolbarFragment currentFragment;
    private Bundle argBundle = new Bundle();
    /**
     * Default background until contentFragment supplies one. Color.parseColor must accept it.
     */
    private String bgColor = "#FFFFFF";

    @Override
    public void initParams() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.decoration_fragment;
    }

    @Override
    public void initData() {
        // Without this, convertValue would throw on any undeclared field, and applyRemoteData's
        // catch would leave the header unstyled.
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        rootLayout = view.findViewById(R.id.bgView);
        topBgView = view.findViewById(R.id.titleImg);
        searchView = view.findViewById(R.id.cpsSearchView);
        topMenuView = view.findViewById(R.id.cpsTopMenuView);
        offsetView = view.findViewById(R.id.viewNeedOffset);
        searchView.setCpsCallback(cpsCallback);
    }

    @Override
    public void initListeners() {
        loadDecoration();
    }

    private void loadDecoration() {
        DecorationData data = gson.fromJson(yzDataStore.getDecorateInfo(), dataType);
        // Missing, empty or component-less decoration leaves the inflated layout as it is and
        // creates no child fragment.
        if (data == null || data.getDatas() == null || data.getDatas().isEmpty()) return;
        // Only the first component decides the layout, and its component key must be non-null.
        if(data.getDatas().get(0).getComponent_key().equals("U_topmenu")){
            topBgView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            topMenuView.setVisibility(View.VISIBLE);
            applyRemoteData(data.getDatas().get(0).getRemote_data());
        }else {
            topBgView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            topMenuView.setVisibility(View.GONE);
            contentFragment = new DecorationFragment2();
            // A FragmentTransaction can be committed only once, so this branch relies on the
            // transaction opened in bindView being unused.
            fragmentTransaction.add(R.id.mainView, contentFragment);
            fragmentTransaction.commit();
        }

    }


    private void applyRemoteData(Object remote_data) {
        try {
            // Maps the already-parsed remote_data object into RemoteData. Any exception below,
            // such as a null preview color, jumps to the catch and skips the remaining steps.
            RemoteData data = jsonMapper.convertValue(remote_data, RemoteData.class);
            topMenuView.setTabColor(data.getTab_color());
            topMenuView.setTabActiveColor(data.getTab_active_color());
            searchView.setFontSize(data.getFont_size());
            searchView.setFontColor(data.getFont_color());
            searchView.setCateColor(data.getCate_color());
            searchView.setCateFontColor(data.getCate_font_color());
            searchView.setSearchColor(data.getSearch_color());
            searchView.setSearchTitle(data.getSearch_title());
            // isColor "1" tints the background with a color, and any other value uses the image.
            // getIsColor must be non-null.
            if (data.getPreview_color().getIsColor().equals("1")) {
                topBgView.setIconTint(true, data.getPreview_color().getColor());
            } else {
                topBgView.setIconTint(false, data.getPreview_color().getImage());
            }


            // A home tab with id, level and parent all -2 goes in at position 0. The menu and
            // fragmentMap both start with it, and it is the first category shown.
            BynCategoryModelV3 category = new BynCategoryModelV3();
            category.setId(-2);
            category.setLevel(-2);
            category.setParent_id(-2);
            category.setName("首页");
            category.setSname("首页");
            data.getApp_data().add(0,category);
            topMenuView.initTopMenu(data.getApp_data());
            topMenuView.setCategoryChangeCallback(categoryCallback);
            // Must precede selectCategory, because showCategory reads fragmentMap.
            buildFragmentMap(data.getApp_data());
            selectCategory(data.getApp_data().get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseSparseArrays")
    private void buildFragmentMap(List<BynCategoryModelV3> categories) {
        // A null or empty list leaves the previous map unchanged.
        if (categories == null || categories.isEmpty())
            return;
        // Every id starts mapped to null, so each category's fragment is built on its first
        // selection.
        fragmentMap = new HashMap<>();
        for (BynCategoryModelV3 category :
                categories) {
            fragmentMap.put(category.getId(), null);
        }
    }

    private void selectCategory(BynCategoryModelV3 category) {
        // Always passes position 0. showCategory ignores position, so only the category matters.
        showCategory(0, category);
    }

    private final CategoryFragment.CategorySelectListener categoryCallback = new CategoryFragment.CategorySelectListener() {
        @Override
        public void onCategoryChanged(int position, BynCategoryModelV3 category) {
            showCategory(position, category);
        }

        @Override
        public void onCategoriesLoaded(List<BynCategoryModelV3> categories) {
            buildFragmentMap(categories);
            // categories must be non-empty here, or get(0) throws.
            selectCategory(categories.get(0));
        }
    };


    private void showCategory(int position, BynCategoryModelV3 category) {
        if (null == category) {
            return;
        }
        // A new transaction is needed because the previous one is already committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hides every created fragment, so only the selected one is visible after commit.
        detachAll(fragmentTransaction);
        // Example: the first tap on category 7 finds null, so its fragment is created, given the
        // category under "0" and added. A later tap finds it and shows it again.
        if (fragmentMap.get(category.getId()) == null) {
            fragmentMap.put(category.getId(), FragmentFactory.getInstance(getContext()).createCategoryFragment(category));
            // argBundle is a fresh instance for each newly created category; key "0" holds that
            // category.
            argBundle = new Bundle();
            argBundle.putSerializable("0", category);
            fragmentMap.get(category.getId()).setArguments(argBundle);
            fragmentTransaction.add(R.id.mainView, fragmentMap.get(category.getId()));
        } else {
            setCurrentFragment(fragmentMap.get(category.getId()));
            fragmentTransaction.show(fragmentMap.get(category.getId()));
            // A fragment revealed by show stays resumed and gets no lifecycle onResume, so it is
            // called here directly to let it refresh.
            if (fragmentMap.get(category.getId()).isAdded() == true) {
                fragmentMap.get(category.getId()).onResume();
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Uses hide, which keeps each fragment's view and state while it is out of sight.
     */
    private void detachAll(FragmentTransaction ft) {
        for (BaseToolbarFragment fragment :
                fragmentMap.values()) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    public void setCurrentFragment(BaseToolbarFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the plain content fragment exists, its getFirstBg value replaces the default color.
        if (contentFragment != null) {
            bgColor = contentFragment.getFirstBg();
        }
        setStatusBarColorWithHex(bgColor, 0, offsetView, false);
        // Color.parseColor throws on a null or malformed string, so bgColor must hold a value such
        // as #RRGGBB.
        rootLayout.setBackgroundColor(Color.parseColor(bgColor));
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void handleEvent(Object event) {

    }
}

/*
 * Builds a fixed four-tab bar in a horizontal RecyclerView and routes item clicks through an
 * optional listener that decides whether the clicked tab becomes selected. initData fills tabMenus
 * and selects the first tab, and bindView sets up the one-row layout. initParams then attaches or
 * refreshes the adapter, so it needs both earlier steps. selectedTab here and the adapter's
 * highlighted position are kept separately and only move together when the listener accepts a
 * click.
 */
package com.rennolix.tjp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.menu.TabMenuAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.model.TabMenuModel;

import java.util.ArrayList;
import java.util.List;

public class TabMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab models in display order; a tab's list index is the position passed to onTabClicked.
     */
    protected List<TabMenuModel> tabMenus;
    //选中的tab
    protected TabMenuModel selectedTab;
    //滚动view
    protected RecyclerView recyclerView;
    //布局管理器
    protected GridLayoutManager layoutManager;
    //适配器
    protected TabMenuAdapter adapter;
    //监听
    protected OnTabSelectListener tabSelectListener;

    @Override
    public int getLayoutId() {
        return R.layout.menu_view;
    }

    @Override
    public void initData() {
        tabMenus = new ArrayList<>();
        tabMenus.add(new TabMenuModel(0, "首页", R.drawable.icon_tabbar_index, R.drawable.icon_tabbar_index_select, "homeTab", false));
        tabMenus.add(new TabMenuModel(1, "购物", R.drawable.icon_tabbar_shop, R.drawable.icon_tabbar_shop_select, "shopTab", false));
        tabMenus.add(new TabMenuModel(2, "社区", R.drawable.icon_tabbar_community, R.drawable.icon_tabbar_community_select, "communityTab", false));
        tabMenus.add(new TabMenuModel(3, "我的", R.drawable.icon_tabbar_mine, R.drawable.icon_tabbar_mine_select, "mineTab", true));
        // Only selectedTab is set here; the adapter's selected position is not touched.
        setSelectedTab(tabMenus.get(0));
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.menuRecyclerView);
        // One span in horizontal orientation puts all tabs in a single row.
        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListeners() {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initParams() {
        // The first call creates and attaches the adapter; later calls reuse it with the current
        // tabMenus.
        if (adapter == null) {
            adapter = new TabMenuAdapter(requireContext(), tabMenus, adapterListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(tabMenus);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private final TabMenuAdapter.OnItemClickListener adapterListener = new TabMenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, TabMenuModel tabMenuModel) {
            onTabClicked(position);
        }
    };

    public void onTabClicked(int position) {
        // Without a listener a click changes nothing. With one, selectedTab moves before the
        // listener answers and goes back if it returns false; the adapter highlight moves only when it returns true.
        boolean isSelectNewTab = false;
        if (tabSelectListener != null) {
            TabMenuModel previousTab = selectedTab;
            setSelectedTab(tabMenus.get(position));
            // The listener runs with selectedTab already pointing at the clicked tab, so
            // getSelectedTab inside it returns the new one.
            isSelectNewTab = tabSelectListener.onTabClick(position, tabMenus.get(position));
            if (!isSelectNewTab) {
                setSelectedTab(previousTab);
            }
        }
        if (isSelectNewTab) {
            adapter.setSelectedPosition(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        tabSelectListener = l;
    }

    @Override
    public void handleEvent(Object obj) {

    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in the next
     * initParams refresh.
     */
    public List<TabMenuModel> getTabs() {
        return tabMenus;
    }

    public TabMenuModel getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(TabMenuModel selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Returning true from onTabClick accepts the click; false keeps the previous tab.
     */
    public interface OnTabSelectListener {

        boolean onTabClick(int index, TabMenuModel menuModel);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

}

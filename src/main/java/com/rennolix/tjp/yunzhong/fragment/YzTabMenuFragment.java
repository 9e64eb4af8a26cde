/*
 * Fills tabMenus, the tab list kept by TabMenuFragment, from the cached YzCpsPageSettingModel and
 * then selects the first tab. Type 1 settings build tabs from bottom_menu with each item's own top
 * and bottom colors plus shared default and select colors. Any other type builds them from the
 * decorate menu with select and default image URLs and colors taken from yzDataStore.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.yunzhong.api.cache.PageSettingCache;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bottom tabs from the cached page setting. It uses the base class setup when no CPS menu
 * is stored or when anything here throws.
 */
public class YzTabMenuFragment extends TabMenuFragment {


    @Override
    public void initData() {
        try {
            // The list is reset first so tabs from an earlier call are not kept.
            tabMenus = new ArrayList<>();

            // An empty stored CPS menu string means no custom menu, so the base setup runs
            // instead.
            if (TextUtils.isEmpty(yzDataStore.getCpsMenu())) {
                super.initData();
                return;
            }

            YzCpsPageSettingModel pageSetting = PageSettingCache
                    .getInstance(getContext())
                    .getPageSetting();

            if (pageSetting.getType() == 1) {
                Log.d("MyApp Setting------> ", "1111111>：" + pageSetting.getType());
                List<YzCpsPageMenuModel> bottomMenu=pageSetting.getBottom_menu();
                // An empty bottom_menu adds nothing, so tabMenus.get(0) below throws and the catch
                // falls back to the base setup.
                if (!bottomMenu.isEmpty()) {
                    // Per-item colors are switched on only when the open state is exactly 1, and
                    // the flag is the same for every tab.
                    boolean bottom_button_color_open_state = pageSetting.getBottom_button_color_open_state() == 1;
                    for (int w = 0; w < bottomMenu.size(); w++) {
                        // The loop index becomes the tab's position, so tab order follows
                        // bottom_menu order.
                        tabMenus.add(new TabMenuModel(w,
                                bottomMenu.get(w).getTitle(),
                                bottomMenu.get(w).getType(),
                                pageSetting.getBottom_default_color(),
                                pageSetting.getBottom_select_color(),
                                bottomMenu.get(w).getUrl(),
                                bottomMenu.get(w).getSelect_top_color(),
                                bottomMenu.get(w).getSelect_bottom_color(),
                                bottomMenu.get(w).getDefault_top_color(),
                                bottomMenu.get(w).getDefault_bottom_color(),
                                bottom_button_color_open_state));
                    }
                }
            } else {
                Log.d("MyApp Setting-------> ", "222222>："+ pageSetting.getType());
                List<DecorateBottomMenuModel> decorateBottomMenuModels = pageSetting.getDecorateBottomMenuModels();
                for (int i = 0; i < decorateBottomMenuModels.size(); i++) {
                    // Colors here come from yzDataStore, not the page setting, and are the same
                    // for every tab.
                    tabMenus.add(new TabMenuModel(i,
                            decorateBottomMenuModels.get(i).getTitle(),
                            decorateBottomMenuModels.get(i).getType(),
                            decorateBottomMenuModels.get(i).getUrl(),
                            decorateBottomMenuModels.get(i).getSelect_image_url(),
                            decorateBottomMenuModels.get(i).getDefault_image_url(),
                            yzDataStore.getDecorateBottomDefaultColor(),
                            yzDataStore.getDecorateBottomSelectColor()
                    ));
                }

            }

            // Needs at least one tab; with none, IndexOutOfBoundsException goes to the catch.
            setSelectedTab(tabMenus.get(0));

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null cached page setting, rebuilds the tabs through the
            // base implementation.
            super.initData();
        }
    }



}

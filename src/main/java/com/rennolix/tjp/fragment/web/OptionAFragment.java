/*
 * Web page variant without load-data mode whose menu is hidden when the stored menu type is 1.
 */
package com.rennolix.tjp.fragment.web;

public class OptionAFragment extends WebFragment {


    @Override
    public boolean isLoadDataMode() {
        return false;
    }

    @Override
    public boolean isMenuHidden() {
        int type_id = yzDataStore.getDecorateMenuType();
        return type_id == 1;
    }
}

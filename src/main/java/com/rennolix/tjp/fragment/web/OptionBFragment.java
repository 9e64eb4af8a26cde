/*
 * Web page variant without load-data mode that always shows its menu and hides its close control
 * when the stored menu type is 1.
 */
package com.rennolix.tjp.fragment.web;

public class OptionBFragment extends WebFragment {
    @Override
    public boolean isCloseHidden() {
        int type = yzDataStore.getDecorateMenuType();
        return type == 1;
    }

    @Override
    public boolean isLoadDataMode() {
        return false;
    }

    @Override
    public boolean isMenuHidden() {
        return false;
    }
}

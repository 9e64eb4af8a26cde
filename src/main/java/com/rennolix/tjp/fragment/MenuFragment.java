/*
 * Behaves like CategoryFragment2 except that it asks for the back button to be shown.
 */
package com.rennolix.tjp.fragment;

import com.rennolix.tjp.fragment.menu.CategoryFragment2;

public class MenuFragment  extends CategoryFragment2 {

    @Override
    public boolean showBackButton() {
        return true;
    }

}

/*
 * A WebFragment whose isTargetMode check always returns true.
 */
package com.rennolix.tjp.fragment.target;

import com.rennolix.tjp.fragment.web.WebFragment;

public class EnabledFragment extends WebFragment {

    public boolean isTargetMode() {
        return true;
    }
}

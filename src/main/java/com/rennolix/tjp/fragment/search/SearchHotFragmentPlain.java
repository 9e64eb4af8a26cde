/*
 * Behaves exactly like SearchHotFragment; its two overrides only call the parent method and add
 * nothing.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentPlain extends SearchHotFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }
}

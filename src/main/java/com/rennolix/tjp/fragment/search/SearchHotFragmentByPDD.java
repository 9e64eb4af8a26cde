/*
 * Behaves exactly like SearchHotFragment and only adds console logging: setUserVisibleHint,
 * onActivityCreated and initListeners each call the parent first, then print a line naming this
 * class and the hook.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentByPDD extends SearchHotFragment {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("SearchHotFragmentByPDD--setUserVisibleHint");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("SearchHotFragmentByPDD--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentByPDD--onFragmentActivityCreated");
    }
}

package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentByJD extends SearchHotFragment {
    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        System.out.println("SearchHotFragmentByJD--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentByJD--onFragmentActivityCreated");

    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        System.out.println("SearchHotFragmentByJD--setUserVisibleHint");

    }
}

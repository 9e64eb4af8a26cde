package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentByPDD extends SearchHotFragment {
    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        System.out.println("SearchHotFragmentByPDD--setUserVisibleHint");

    }

    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        System.out.println("SearchHotFragmentByPDD--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentByPDD--onFragmentActivityCreated");
    }
}

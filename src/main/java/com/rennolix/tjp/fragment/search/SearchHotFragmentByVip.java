package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentByVip extends SearchHotFragment {
    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        System.out.println("SearchHotFragmentByVip--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentByVip--onFragmentActivityCreated");

    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        System.out.println("SearchHotFragmentByVip--setUserVisibleHint");

    }
}

package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentBySunNing extends SearchHotFragment {
    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        System.out.println("SearchHotFragmentBySunNing--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentBySunNing--onFragmentActivityCreated");

    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        System.out.println("SearchHotFragmentBySunNing--setUserVisibleHint");

    }
}

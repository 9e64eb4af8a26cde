package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentPlain extends SearchHotFragment {

    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }
}

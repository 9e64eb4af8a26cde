/*
 * Behaves exactly like SearchHotFragment and only adds console logging: onActivityCreated,
 * initListeners and setUserVisibleHint each call the parent first, then print a line naming this
 * class and the hook.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;

public class SearchHotFragmentBySunNing extends SearchHotFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("SearchHotFragmentBySunNing--onActivityCreated");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        System.out.println("SearchHotFragmentBySunNing--onFragmentActivityCreated");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("SearchHotFragmentBySunNing--setUserVisibleHint");

    }
}

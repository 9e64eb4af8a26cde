/*
 * Pairs a fixed index and tag with a fragment slot; id and tag are final, while the fragment may
 * be passed as null and set later through setFragment.
 */
package com.rennolix.tjp.model;

import com.rennolix.tjp.base.BaseToolbarFragment;

/**
 * One screen of LoginActivity: its index, its tag and the fragment, once created.
 */
public class FragmentMenu {
    private final int id;
    private final String tag;
    /**
     * The only mutable field.
     */
    private BaseToolbarFragment fragment;

    public FragmentMenu(int id, String tag, BaseToolbarFragment fragment) {
        this.id = id;
        this.tag = tag;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public BaseToolbarFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseToolbarFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Serves a fixed list of guide fragments to a pager. Each position returns the fragment at that
 * index, and the page count is the list size.
 */
package com.rennolix.tjp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The first-run guide pages, one fragment each.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> pages;

    public GuidePagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
        // With this behaviour only the page on screen is moved to the resumed state; the pages
        // beside it stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}

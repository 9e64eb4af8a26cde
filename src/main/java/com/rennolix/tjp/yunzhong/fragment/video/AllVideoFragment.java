/*
 * Video list that changes only the filter key sent with each page request.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

public class AllVideoFragment extends VideoListFragment {
    @Override
    public String getFilterKey() {
        return "";
    }
}

/*
 * Video list that sends the is_recommend filter key with each page request.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

public class RecommendVideoFragment extends VideoListFragment {
    @Override
    public String getFilterKey() {
        return "is_recommend";
    }
}

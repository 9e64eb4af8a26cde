/*
 * Video tab fragment that adds a back button which finishes the hosting activity, and on each
 * resume asks that YzShortVideoActivity to refresh its current tab through the reference captured
 * in initData.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.activity.video.YzShortVideoActivity;

public class YzShortVideoTabActivityFragment extends VideoTabFragment {
    private YzShortVideoActivity activity;

    @Override
    public void initData() {
        activity = (YzShortVideoActivity)getActivity();
    }

    @Override
    public void initParams() {
        setLeftButton(R.drawable.icon_back_white, view-> finishActivity());
        super.initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when initData has not run; the refresh is skipped then.
        if(activity!=null){
            activity.refreshCurrentTab();
        }
    }
}

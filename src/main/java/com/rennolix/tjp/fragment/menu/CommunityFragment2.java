/*
 * Keeps all of CommunityFragment's setup, then after super.initParams replaces the left button
 * with a back icon that finishes the hosting activity.
 */
package com.rennolix.tjp.fragment.menu;

import android.view.View;

import com.chaohuicai.tjp.R;

public class CommunityFragment2 extends CommunityFragment {
    @Override
    public void initParams() {
        super.initParams();

        // 设置返回按钮
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}

package com.rennolix.tjp.fragment.target;

import com.rennolix.tjp.biyingniao.model.target.TargetType1;

/**
 * URL处理页面
 */
public class UrlTargetFragment extends TargetPddGoodsFragment {
    /**
     * No super call, so the parent's conversion of key "1" never runs. The target is the URL from
     * key "3" with the title from key "2".
     */
    @Override
    public void initData() {
        targetModel = new TargetType1();
        targetModel.setTitle(getArguments().getString("2"));
        targetModel.setUrl(getTargetUrl());
    }

    @Override
    public String getTargetUrl() {
        return getArguments().getString("3");
    }
}

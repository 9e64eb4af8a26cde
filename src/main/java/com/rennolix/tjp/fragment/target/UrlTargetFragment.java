package com.rennolix.tjp.fragment.target;

/**
 * URL处理页面
 */
public class UrlTargetFragment extends TargetPddGoodsFragment {
    /**
     * Empty body with no super call, so the parent's initData never runs. The URL comes from key
     * "3".
     */
    @Override
    public void initData() {

    }

    @Override
    public String getTargetUrl() {
        return getArguments().getString("3");
    }
}

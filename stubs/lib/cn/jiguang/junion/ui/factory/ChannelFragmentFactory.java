// Stand-in for the content SDK (cn.jiguang.junion): makes the page of a channel.
package cn.jiguang.junion.ui.factory;

import cn.jiguang.junion.common.ui.mvp.MvpFragment;
import cn.jiguang.junion.data.model.Channel;

public final class ChannelFragmentFactory {
    private ChannelFragmentFactory() {
    }

    public static MvpFragment create(Channel channel) {
        return ChannelPageFragment.newInstance(channel.getName());
    }
}

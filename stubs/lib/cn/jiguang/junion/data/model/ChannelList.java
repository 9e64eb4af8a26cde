// Stand-in for the content SDK (cn.jiguang.junion): the channel list answer.
package cn.jiguang.junion.data.model;

import java.util.List;

public class ChannelList {
    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}

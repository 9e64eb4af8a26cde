// Stand-in for the content SDK (cn.jiguang.junion): the ad settings (the channel an ad request names).
package cn.jiguang.junion.jgad.setting;

public enum AdSettings {
    INSTANCE;

    private String channelName = "";

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}

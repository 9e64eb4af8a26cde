// Stand-in for the content SDK (cn.jiguang.junion): a video channel.
package cn.jiguang.junion.data.model;

public class Channel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

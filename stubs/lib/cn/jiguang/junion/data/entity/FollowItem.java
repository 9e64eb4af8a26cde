// Stand-in for the content SDK (cn.jiguang.junion): one followed author.
package cn.jiguang.junion.data.entity;

public class FollowItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

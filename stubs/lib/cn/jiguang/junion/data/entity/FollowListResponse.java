// Stand-in for the content SDK (cn.jiguang.junion): the followed authors answer.
package cn.jiguang.junion.data.entity;

import java.util.List;

public class FollowListResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        public List<FollowItem> list;
    }
}

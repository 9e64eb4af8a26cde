// Stand-in for the content SDK (cn.jiguang.junion): a page of the follow feed.
package cn.jiguang.junion.data.entity;

import java.util.List;

public class FeedListResponse {
    private List<FeedItem> data;

    public List<FeedItem> getData() {
        return data;
    }

    public void setData(List<FeedItem> data) {
        this.data = data;
    }
}

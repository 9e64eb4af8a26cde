// Stand-in for the content SDK (cn.jiguang.junion): a page of search results.
package cn.jiguang.junion.data.model;

import java.util.List;

public class SearchResponse {
    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }
}

// Stand-in for the content SDK (cn.jiguang.junion): video search, answered from content.json: the videos whose title holds the keyword, a page at a time.
package cn.jiguang.junion.api;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.data.model.SearchResponse;
import cn.jiguang.junion.data.model.VideoItem;

public final class SearchApi {
    private SearchApi() {
    }

    public static void search(String keyword, int type, int page, int size, Callback<SearchResponse> callback) {
        List<VideoItem> hits = new ArrayList<>();
        for (VideoItem item : ApiClient.list("videos", VideoItem.class)) {
            if (keyword != null && item.getTitle().toLowerCase().contains(keyword.trim().toLowerCase())) {
                hits.add(item);
            }
        }
        SearchResponse response = new SearchResponse();
        response.setItems(new ArrayList<>(hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))));
        ApiClient.answer(callback, response);
    }
}

/*
 * Keeps the paging state of one search (keyword, type, page, accumulated items and hasMore) and
 * fetches pages of 8 through SearchApi, reporting each outcome to ResultPresenter. search stores
 * the keyword and type and calls reload, which starts over at page 1; loadMore then appends the
 * next page to the same list.
 */
package cn.jiguang.junion.ui.search.result;

import cn.jiguang.junion.data.model.SearchResponse;
import cn.jiguang.junion.data.model.VideoItem;
import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.common.ui.mvp.BaseModel;

import java.util.ArrayList;

public class ResultModel extends BaseModel<ResultPresenter> {
    private int page = 1;
    private String keyword;
    private int type;
    private ArrayList<VideoItem> items = new ArrayList<>();
    private boolean hasMore = true;

    public void search(String keyword,int type) {
        this.keyword = keyword;
        this.type = type;
        reload();
    }

    /**
     * Resets to page 1, empties the list and pushes that empty list to the presenter first, so the
     * screen clears before the request returns.
     */
    public void reload() {
        page = 1;
        hasMore = true;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        presenter.onResultsLoaded(items);

        requestPage(keyword, type, page, new Callback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse result) {
                if (result == null || result.getItems() == null) {
                    presenter.onLoadFailed("数据返回异常");
                } else {
                    // An empty first page ends paging through onNoMoreData; a non-empty one leaves
                    // hasMore true whatever its size, so a first page of 3 still allows load-more.
                    if (result.getItems().isEmpty()) {
                        hasMore = false;
                        presenter.onNoMoreData();
                    } else {
                        items.addAll(result.getItems());
                        presenter.onResultsLoaded(items);
                    }
                }
            }

            @Override
            public void onError(int code, String data, String error) {
                presenter.onLoadFailed(error);
            }
        });
    }

    public void loadMore() {
        // The page is advanced before the request, so getPage() reports the latest page asked for;
        // a failed request gives it back.
        page++;
        if (items == null) {
            items = new ArrayList<>();
        }
        requestPage(keyword, type, page, new Callback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse result) {
                if (result == null || result.getItems() == null) {
                    // Undoes the increment made before the request, so a failed page 3 puts page
                    // back to 2; the guard keeps page at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                    presenter.onLoadFailed("数据返回异常");
                } else {
                    // A full page of 8 means more may follow; 5 results, or none, mark the end.
                    hasMore = result.getItems().size() >= 8;
                    items.addAll(result.getItems());
                    presenter.onMoreLoaded(items);
                }
            }

            @Override
            public void onError(int code, String data, String error) {
                if (page > 1) {
                    page--;
                }
                presenter.onLoadFailed(error);
            }
        });
    }

    public boolean hasMore() {
        return hasMore;
    }


    private void requestPage(String keyword, int type, int page, final Callback<SearchResponse> callback) {
        // The page size of 8 is the same 8 that loadMore compares against when it sets hasMore.
        cn.jiguang.junion.api.SearchApi.search(keyword, type, page, 8, callback);
    }

    /**
     * Returns the live list, which reload clears and loadMore appends to, and which the adapter
     * and the video page also receive.
     */
    public ArrayList<VideoItem> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public String getKeyword() {
        return keyword;
    }

}

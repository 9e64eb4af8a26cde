// Stand-in for Alibaba Baichuan trade SDK's AlibcDetailPage (not served): a goods detail page by item id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}

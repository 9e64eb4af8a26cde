// Stand-in for Alibaba Baichuan trade SDK's AlibcTradeCallback (not served).
package com.alibaba.baichuan.trade.biz;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    default void onTradeSuccess(AlibcTradeResult result) {
    }

    default void onFailure(int code, String msg) {
    }
}

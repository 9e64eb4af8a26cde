// Stand-in for Alibaba Baichuan trade SDK's AlibcTradeResult (not served).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}

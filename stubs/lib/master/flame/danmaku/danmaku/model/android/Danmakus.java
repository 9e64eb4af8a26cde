// Stand-in for DanmakuFlameMaster (bilibili, not served): a list of danmakus, kept in show-time order.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > item.getTime()) i--;
        list.add(i, item);
    }

    @Override
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<>(list);
    }
}

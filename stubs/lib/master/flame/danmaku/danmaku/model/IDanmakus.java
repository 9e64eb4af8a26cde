// Stand-in for DanmakuFlameMaster (bilibili, not served): a collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    List<BaseDanmaku> items();
}

// Stand-in for DanmakuFlameMaster (bilibili, not served): the play clock of a DanmakuView.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}

// Stand-in for DanmakuFlameMaster (bilibili, not served): the text renderer that draws spanned text.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}

// Stand-in for the content SDK (cn.jiguang.junion): the list the short-video page plays (an album).
package cn.jiguang.junion.ui.little;

import java.util.List;

import cn.jiguang.junion.data.model.Media;

public class LittleVideoParams {
    int mode;
    LittleVideoType type;
    boolean refreshEnabled;
    List<Media> mediaList;

    public LittleVideoParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public LittleVideoParams setType(LittleVideoType type) {
        this.type = type;
        return this;
    }

    public LittleVideoParams setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public LittleVideoParams setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
        return this;
    }
}

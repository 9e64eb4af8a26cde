// Stand-in for the content SDK (cn.jiguang.junion): a page of album media.
package cn.jiguang.junion.data.model;

import java.util.List;

public class MediaList {
    private List<Media> mediaList;

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }
}

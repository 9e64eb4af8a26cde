// Stand-in for the content SDK (cn.jiguang.junion): what the short-video page opens on: search results or feed videos, and the position.
package cn.jiguang.junion.ui.little;

import java.io.Serializable;
import java.util.List;

import cn.jiguang.junion.data.entity.FeedItem;
import cn.jiguang.junion.data.model.VideoItem;

public class LittlePageConfig implements Serializable {
    String keyword;
    int source;
    int page;
    List<VideoItem> videos;
    List<FeedItem> feeds;
    int position;
    PageMode mode;
    String videoId;

    public LittlePageConfig setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public LittlePageConfig setSource(int source) {
        this.source = source;
        return this;
    }

    public LittlePageConfig setPage(int page) {
        this.page = page;
        return this;
    }

    public LittlePageConfig setVideos(List<VideoItem> videos) {
        this.videos = videos;
        return this;
    }

    public LittlePageConfig setFeeds(List<FeedItem> feeds) {
        this.feeds = feeds;
        return this;
    }

    public LittlePageConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public LittlePageConfig setMode(PageMode mode) {
        this.mode = mode;
        return this;
    }

    public LittlePageConfig setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}

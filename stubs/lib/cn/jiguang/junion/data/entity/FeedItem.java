// Stand-in for the content SDK (cn.jiguang.junion): one video of the follow feed.
package cn.jiguang.junion.data.entity;

import java.io.Serializable;

public class FeedItem implements Serializable {
    private String videoId;
    private String title;
    private int likeState;
    private Provider provider;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public Provider getProvider() {
        return provider;
    }

    /** The author (content provider) of a feed video; type 1 opens the detail page. */
    public static class Provider implements Serializable {
        private String id;
        private String name;
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}

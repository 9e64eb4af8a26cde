// Stand-in for the content SDK (cn.jiguang.junion): one video of a search result.
package cn.jiguang.junion.data.model;

import java.io.Serializable;

public class VideoItem implements Serializable {
    private String id;
    private String title;
    private String cover;
    private Author author;
    private long likeCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public Author getAuthor() {
        return author;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public static class Author implements Serializable {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

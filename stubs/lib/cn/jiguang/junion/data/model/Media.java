// Stand-in for the content SDK (cn.jiguang.junion): one video of an album.
package cn.jiguang.junion.data.model;

import java.io.Serializable;

public class Media implements Serializable {
    private String videoId;
    private String title;
    private String source;
    private String from;
    private Album album;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}

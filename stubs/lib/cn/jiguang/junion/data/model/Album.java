// Stand-in for the content SDK (cn.jiguang.junion): an album; position is the index of the media it came with.
package cn.jiguang.junion.data.model;

import java.io.Serializable;

public class Album implements Serializable {
    private String id;
    private String title;
    private String cover;
    private int position;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

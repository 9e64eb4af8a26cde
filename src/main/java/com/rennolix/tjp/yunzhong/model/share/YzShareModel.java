/*
 * A mutable, Serializable holder of share content: every field has a getter and setter, so callers
 * can build one field by field and pass it on through Java serialization.
 */
package com.rennolix.tjp.yunzhong.model.share;

import java.io.Serializable;

/**
 * What a share sheet shares: title, description, image URL, local image path and link.
 */
public class YzShareModel implements Serializable {
    private String title;
    private String desc;
    /**
     * imgUrl and path are separate fields, so a remote image and a local file can both be set; the
     * class does not choose between them.
     */
    private String imgUrl;
    private String path;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * A tap target made of a title and a URL; unlike most beans here it has setters, so callers can
 * build or change one before passing it on.
 */
package com.rennolix.tjp.biyingniao.model.target;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class TargetType1 implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

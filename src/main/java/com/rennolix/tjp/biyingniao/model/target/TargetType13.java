package com.rennolix.tjp.biyingniao.model.target;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class TargetType13 implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

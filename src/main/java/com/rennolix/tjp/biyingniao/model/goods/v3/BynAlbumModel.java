/*
 * Describes an album by id, title and cover without its goods; all three fields are Strings, so
 * Java serialization of it works as declared.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynAlbumModel implements Serializable {
    private String id;
    private String title;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}

package com.rennolix.tjp.biyingniao.model.search;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynSearchHotWordsModel {
    private String title;

    public String getTitle() {
        return title;
    }
}

package com.rennolix.tjp.biyingniao.model.search;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynSearchHotWords {
    private List<BynSearchHotWordsModel> hot_search_words;

    public List<BynSearchHotWordsModel> getHot_search_words() {
        return hot_search_words;
    }
}

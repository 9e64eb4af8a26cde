package com.rennolix.tjp.biyingniao.model.collect;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCollectData {
    private List<BynCollectModel> data;

    public List<BynCollectModel> getData() {
        return data;
    }
}

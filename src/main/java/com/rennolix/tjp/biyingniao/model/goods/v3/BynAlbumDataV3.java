package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynAlbumDataV3 {
    private List<BynAlbumModel> data;

    public List<BynAlbumModel> getData() {
        return data;
    }
}

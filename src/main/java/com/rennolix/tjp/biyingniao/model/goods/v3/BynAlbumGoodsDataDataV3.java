package com.rennolix.tjp.biyingniao.model.goods.v3;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynAlbumGoodsDataDataV3 {
    private BynAlbumGoodsDataV3 data;

    public BynAlbumGoodsDataV3 getData() {
        return data;
    }
}

package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynTBGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    private String tkl;

    public String getTkl() {
        return tkl;
    }
}

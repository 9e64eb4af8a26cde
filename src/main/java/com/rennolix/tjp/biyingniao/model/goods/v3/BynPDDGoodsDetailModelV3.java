package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynPDDGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    private String deep_link;

    public String getDeep_link() {
        return deep_link;
    }
}

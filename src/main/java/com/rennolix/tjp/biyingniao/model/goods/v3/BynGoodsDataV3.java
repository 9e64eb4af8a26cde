package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;
import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynGoodsDataV3 implements Serializable {
    private List<BynGoodsModelV3> data;

    public List<BynGoodsModelV3> getData() {
        return data;
    }

    public void setData(List<BynGoodsModelV3> data) {
        this.data = data;
    }
}

/*
 * A read-only tap target naming a goods item by item_id and activity_id, the same pair
 * BynGoodsModelV3 carries, plus an int type.
 */
package com.rennolix.tjp.biyingniao.model.target;

import java.io.Serializable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class TargetType2 implements Serializable {
    private int type;
    private String item_id;
    private String activity_id;

    public int getType() {
        return type;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getActivity_id() {
        return activity_id;
    }
}

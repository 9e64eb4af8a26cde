package com.rennolix.tjp.decoration.view.goods.yz.data;

/**
 * A Yunzhong shop goods entry of the U_goods component.
 */
public class GoodsDataModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

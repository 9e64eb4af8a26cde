package com.rennolix.tjp.biyingniao.model.order;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynOrderData {
    private List<BynOrderModel> data;

    public List<BynOrderModel> getData() {
        return data;
    }
}

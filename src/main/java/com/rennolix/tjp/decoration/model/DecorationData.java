package com.rennolix.tjp.decoration.model;

import java.util.List;

/**
 * The decoration JSON of a page: its components in display order.
 */
public class DecorationData {
    private List<DecorationModel> datas;

    public List<DecorationModel> getDatas() {
        return datas;
    }
}

package com.rennolix.tjp.decoration.model;

/**
 * One component of a decorated page: its key (U_title, U_goods, ...) and its settings, which each
 * component view maps to its own model.
 */
public class DecorationModel {
    private String component_key;
    private Object remote_data;

    public String getComponent_key() {
        return component_key;
    }

    public Object getRemote_data() {
        return remote_data;
    }
}

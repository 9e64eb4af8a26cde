package com.rennolix.tjp.yunzhong.model.address;

/**
 * One province.
 */
public class ProvincesModel {
    private int id;
    private String areaname;

    public int getId() {
        return id;
    }

    public String getAreaname() {
        return areaname;
    }
}

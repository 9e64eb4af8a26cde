package com.rennolix.tjp.yunzhong.model.address;

/**
 * One area.
 */
public class AreaModel {
    private int id;
    private String areaname;

    public int getId() {
        return id;
    }

    public String getAreaname() {
        return areaname;
    }
}

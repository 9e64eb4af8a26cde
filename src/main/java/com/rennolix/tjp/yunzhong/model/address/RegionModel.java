package com.rennolix.tjp.yunzhong.model.address;

/**
 * One entry of the address picker: a province, city or area.
 */
public class RegionModel {
    private int id;
    private String areaname;

    public int getId() {
        return id;
    }

    public String getAreaname() {
        return areaname;
    }
}

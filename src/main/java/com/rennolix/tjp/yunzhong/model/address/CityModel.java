package com.rennolix.tjp.yunzhong.model.address;

/**
 * One city.
 */
public class CityModel {
    private int id;
    private String areaname;

    public int getId() {
        return id;
    }

    public String getAreaname() {
        return areaname;
    }
}

package com.rennolix.tjp.yunzhong.model.address;

/**
 * One city.
 */
public class CityModel extends RegionModel {
}

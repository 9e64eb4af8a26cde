package com.rennolix.tjp.yunzhong.model.address;

/**
 * One area.
 */
public class AreaModel extends RegionModel {
}

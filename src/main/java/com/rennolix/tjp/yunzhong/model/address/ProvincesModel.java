package com.rennolix.tjp.yunzhong.model.address;

/**
 * One province.
 */
public class ProvincesModel extends RegionModel {
}

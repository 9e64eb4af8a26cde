package com.rennolix.tjp.watch.bean;

/**
 * What a grabbed red packet gave: the amount and its unit.
 */
public class RedPacketResult {
    private String money;
    private String unit;

    public String getMoney() {
        return money;
    }

    public String getUnit() {
        return unit;
    }
}

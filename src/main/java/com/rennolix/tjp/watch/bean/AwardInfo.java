/*
 * Holds one member award as it arrives inside WatchRoomInfo. It is Serializable because the room
 * travels as an intent extra and this object goes with it. Amounts are kept as strings as sent,
 * each paired with an info string.
 */
package com.rennolix.tjp.watch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A member award: its id and type, the listed items and the integral, love, balance and red-packet
 * amounts.
 */
public class AwardInfo implements Serializable {
    private int awardId;
    /**
     * Read by the room activity and passed next to the whole award when filling the award panel.
     */
    private int type;
    /**
     * Item names as plain strings, one per entry.
     */
    private List<String> awardList;
    private String integral;
    private String integralInfo;
    private String love;
    private String loveInfo;
    private String balance;
    private String balanceInfo;
    /**
     * Carries no separate info string, unlike the other three amounts.
     */
    private String redPacket;

    public int getAwardId() {
        return awardId;
    }

    public int getType() {
        return type;
    }

    public List<String> getAwardList() {
        return awardList;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIntegralInfo() {
        return integralInfo;
    }

    public String getLove() {
        return love;
    }

    public String getLoveInfo() {
        return loveInfo;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceInfo() {
        return balanceInfo;
    }

    public String getRedPacket() {
        return redPacket;
    }
}

package com.rennolix.tjp.watch.bean;

/**
 * The result of claiming an award: per part, 0 = not granted.
 */
public class AwardResult {
    private int integralStatus;
    private int loveStatus;
    private int balanceStatus;
    private int redPacketStatus;

    public int getIntegralStatus() {
        return integralStatus;
    }

    public int getLoveStatus() {
        return loveStatus;
    }

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }
}

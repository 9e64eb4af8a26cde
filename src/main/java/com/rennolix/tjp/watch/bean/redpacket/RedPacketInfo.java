package com.rennolix.tjp.watch.bean.redpacket;

/**
 * A red packet sent into a room.
 */
public class RedPacketInfo {
    private int id;

    public int getId() {
        return id;
    }
}

package com.rennolix.tjp.watch.bean.redpacket;

import java.io.Serializable;

/**
 * A red packet sent into a room.
 */
public class RedPacketInfo implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}

/*
 * Read-only holder for an int roomId, which stays 0 unless set from outside this class.
 */
package com.rennolix.tjp.yunzhong.router.model;

public class RouterRoomIdModel {

    private int roomId;

    public int getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "RouterRoomIdModel{" +
                "roomId=" + roomId +
                '}';
    }
}

package com.rennolix.tjp.watch.bean;

import com.rennolix.tjp.watch.bean.redpacket.RedPacketInfo;

import java.io.Serializable;

/**
 * A live room as getRoomInfo returns it. liveStatus: 2 trailer, 3 live, 4 replay; accessStatus: 3
 * needs a password, 2 wrong password. memberId is the streamer's; redPacket and award are the room's
 * packet and member award, when it has one.
 */
public class WatchRoomInfo implements Serializable {
    private int roomId;
    private String title;
    private int liveStatus;
    private int accessStatus;
    private String coverUrl;
    private String avatarUrl;
    private String nickname;
    private int replayId;
    private int memberId;
    private RedPacketInfo redPacket;
    private AwardInfo award;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getAccessStatus() {
        return accessStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReplayId() {
        return replayId;
    }

    public int getMemberId() {
        return memberId;
    }

    public RedPacketInfo getRedPacket() {
        return redPacket;
    }

    public AwardInfo getAward() {
        return award;
    }
}

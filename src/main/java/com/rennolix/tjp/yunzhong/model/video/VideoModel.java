/*
 * One video with its poster (MemberModel) and goods (VideoGoodsModel); only member_like and
 * is_follow have setters, so they are the fields code can change in place after the list is read.
 */
package com.rennolix.tjp.yunzhong.model.video;

/**
 * One short video.
 */
public class VideoModel {
    private int id;
    private String video;
    /**
     * member_like and is_follow are ints; the class does not limit them to 0 or 1.
     */
    private int member_like;
    private int is_follow;
    private MemberModel member;
    private VideoGoodsModel goods;

    public int getId() {
        return id;
    }

    public String getVideo() {
        return video;
    }

    public int getMember_like() {
        return member_like;
    }

    public void setMember_like(int member_like) {
        this.member_like = member_like;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public MemberModel getMember() {
        return member;
    }

    public VideoGoodsModel getGoods() {
        return goods;
    }
}

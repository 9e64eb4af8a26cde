package com.rennolix.tjp.essay;

/**
 * Single essay entry; id, academyId and isShow are read only by toString.
 */
public class EssayModel {
    private int id;
    private int academyId;
    private String title;
    private String url;
    private int isShow;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "EssayModel{" +
                "id=" + id +
                ", academy_id=" + academyId +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", is_show=" + isShow +
                ", img_url='" + imgUrl + '\'' +
                '}';
    }
}
